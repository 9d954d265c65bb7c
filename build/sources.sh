#!/bin/bash
# Links src/main/java into target/src-main, minus the files that the README's "Left out of the
# build" section names (one "- `path`: reason" line each, a path or a folder under src/main/java).
set -e
T=target/src-main
rm -rf $T && mkdir -p $T
sed -n '/^## Left out of the build/,/^## /s/^- `\([^`]*\)`.*/\1/p' README.md > target/leave-out.txt
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||') |
  grep -v -x -F -f target/leave-out.txt | grep -v -E "^($(sed 's|/$||; s|[.]|\\.|g' target/leave-out.txt | paste -sd'|' -))/" |
  while read -r f; do mkdir -p "$T/$(dirname "$f")"; ln -s "$PWD/src/main/java/$f" "$T/$f"; done

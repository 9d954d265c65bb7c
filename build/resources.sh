#!/bin/bash
# Links src/main/res with the AARs' resources into target/resources.ap_ and generates R classes.
set -e
T=target
for f in $T/aars/*.aar; do rm -rf "${f%.aar}"; unzip -qo "$f" -d "${f%.aar}"; done
python3 build/fix_aar_res.py $T/aars
S=""; P=""
for d in $T/aars/*; do
  [ -d "$d/res" ] && S="$S -S $d/res" && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  -F $T/resources.ap_ --extra-packages "${P#:}"
python3 build/fix_aar_res.py --r $T/generated-sources/r $T/aars/lstar.txt
mkdir -p $T/classes
for j in $T/aars/*/classes.jar $T/aars/*/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x "META-INF/*.SF" "META-INF/*.RSA" "META-INF/*.DSA"; done
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.garderel.hello
P

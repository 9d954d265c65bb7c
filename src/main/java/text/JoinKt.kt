/*
 * Joins list elements with prefix, separator and postfix, with an optional cap: fastJoinTo walks
 * by index and appendElement writes each element via transform or by type.
 */
package text

internal fun List<Any?>.joinToString(
  separator: CharSequence = ", ", prefix: CharSequence = "",
  postfix: CharSequence = "", limit: Int = -1, truncated: CharSequence = "...",
  transform: ((Any?) -> CharSequence)? = null
): String {
  return fastJoinTo(StringBuilder(), separator, prefix, postfix, limit, truncated, transform)
    .toString()
}

internal fun <A : Appendable> List<Any?>.fastJoinTo(
  buffer: A, separator: CharSequence,
  prefix: CharSequence, postfix: CharSequence, limit: Int,
  truncated: CharSequence, transform: ((Any?) -> CharSequence)?
): A {
  buffer.append(prefix)
  var count = 0
  for (index in indices) {
    val element = get(index)
    if (++count > 1) buffer.append(separator)
    if (limit < 0 || count <= limit) {
      buffer.appendElement(element, transform)
    } else break
  }
  // With limit 2 and four elements, the separator is added before the break at count 3, giving "a,
  // b, ..."; a negative limit never truncates.
  if (limit in 0..<count) buffer.append(truncated)
  buffer.append(postfix)
  return buffer
}

internal fun Appendable.appendElement(element: Any?, transform: ((Any?) -> CharSequence)?) {
  when {
    transform != null -> append(transform(element))
    element is CharSequence? -> append(element)
    element is Char -> append(element as Char)
    else -> append(element.toString())
  }
}

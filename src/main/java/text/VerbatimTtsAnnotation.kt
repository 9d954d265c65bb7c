/*
 * Annotation holding a verbatim string; instances are equal exactly when their strings match, and
 * hashCode agrees.
 */
package text

class VerbatimTtsAnnotation(val verbatim: String) : TtsAnnotation() {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is VerbatimTtsAnnotation) return false
    if (verbatim != other.verbatim) return false
    return true
  }

  override fun hashCode(): Int = verbatim.hashCode()

  override fun toString(): String = "VerbatimTtsAnnotation(verbatim=$verbatim)"
}

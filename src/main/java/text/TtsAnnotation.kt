/*
 * Sealed root, so every subtype must sit in this package and module.
 */
package text

sealed class TtsAnnotation

package locale

/**
 * A platform locale as AppLocale sees it: only its language tag.
 */
interface LocaleSpec {
    fun getLanguageTag(): String
}

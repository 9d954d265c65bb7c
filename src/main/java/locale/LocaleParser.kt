package locale

/**
 * Turns a language tag into a platform locale.
 */
interface LocaleParser {
    fun forLanguageTag2(languageTag: String): LocaleSpec
}

/**
 * The parser that AppLocale's string constructor goes through.
 */
fun localeFactory(): LocaleParser = LocaleFactory()

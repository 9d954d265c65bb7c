/*
 * Parses tags with Locale.forLanguageTag and wraps the result in PlatformLocale; localeProvider is
 * built once per factory.
 */
package locale

import java.util.Locale
import text2.LocaleProvider
import text2.createLocaleProvider

class LocaleFactory : LocaleParser {

    val localeProvider: LocaleProvider = createLocaleProvider()

    override fun forLanguageTag2(languageTag: String): LocaleSpec {
        return PlatformLocale(Locale.forLanguageTag(languageTag))
    }
}

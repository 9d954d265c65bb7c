/*
 * Adapts a java.util.Locale to LocaleSpec, reporting its canonical BCP 47 tag.
 */
package locale

import java.util.Locale

class PlatformLocale(val javaLocale: Locale) : LocaleSpec {
    override fun getLanguageTag(): String {
        return javaLocale.toLanguageTag()
    }
}

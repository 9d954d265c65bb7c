/*
 * Gives app code a locale value compared purely by tag, so two instances wrapping different
 * LocaleSpec objects with the same tag are equal and hash alike.
 */
package locale

/**
 * Wraps a [LocaleSpec]; equality, hashing and [toString] are based on its language tag.
 */
class AppLocale(val platformLocale: LocaleSpec) {

    /**
     * Delegates parsing of the tag to localeFactory().forLanguageTag2.
     */
    constructor(languageTag: String) : this(localeFactory().forLanguageTag2(languageTag))

    val languageTag: String
        get() = platformLocale.getLanguageTag()

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is AppLocale) return false
        if (this === other) return true

        return (languageTag == other.languageTag)
    }

    override fun hashCode(): Int {
        return languageTag.hashCode()
    }

    override fun toString(): String {
        return languageTag
    }

    companion object
}

package text2

/**
 * The object that a locale factory's lookups lock on.
 */
class LocaleProvider

fun createLocaleProvider(): LocaleProvider = LocaleProvider()

package app

import android.app.Application

object AppGlobals {
    lateinit var application: Application
    var env: Int = 1
    var debug: Boolean = false

    /**
     * Computed once, on first access. Changing env afterwards does not change the URL. The system
     * property hello.baseUrl, when set, points it at another server (runs and tests on this machine).
     */
    val baseUrl by lazy {
        System.getProperty("hello.baseUrl")?.takeIf { it.isNotEmpty() } ?: if (env == 1) {
            "https://app.example/api"
        } else {
            "http://203.0.113.23/api"
        }
    }

    val baseUrl2: String get() = baseUrl
}

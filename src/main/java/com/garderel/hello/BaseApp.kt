/*
 * Runs once at application start to set up process-wide state. It records this instance and
 * whether the build is debuggable in AppGlobals, uses that one debug value for logging and WebView
 * content debugging, installs the crash handler, and finally calls a_2.a.
 */
package com.garderel.hello

import android.app.Application
import android.content.pm.ApplicationInfo
import android.webkit.WebView
import app.AppGlobals
import app.crash.CrashHandler
import app.util.Logger
import va.a_2

class BaseApp : Application() {

    companion object {
        /**
         * onCreate never assigns this; it keeps its initial value unless other code sets it, and
         * BaseActivity.redirectIfDebuggable reads it.
         */
        var debugFlag: Boolean = true
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of applicationInfo; any exception yields false, so onCreate
     * then treats the app as non-debug.
     */
    fun isDebuggable() = try {
        applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    } catch (e: Exception) {
        false
    }

    override fun onCreate() {
        super.onCreate()
        AppGlobals.application = this
        AppGlobals.debug = isDebuggable()
        Logger.enabled = AppGlobals.debug
        WebView.setWebContentsDebuggingEnabled(AppGlobals.debug)
        CrashHandler.install()
        a_2.a(applicationContext, "YOUR_APP_ID", AppGlobals.debug)
    }
}

/*
 * Replaces the default uncaught-exception handler so that a crash on any thread opens
 * FiringActivity and then kills the process. It takes effect only after install has run.
 */
package app.crash

import android.content.Intent
import android.os.Process
import android.util.SparseArray
import app.AppGlobals
import com.garderel.hello.ui.firing.FiringActivity

object CrashHandler : Thread.UncaughtExceptionHandler {

    val entries = SparseArray<Any>()

    /**
     * Captures the handler that was the default before install replaced it.
     */
    var previousHandler: Thread.UncaughtExceptionHandler? = null
    fun install() {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    fun hasException(e: Throwable?): Boolean {
        return e != null
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        if (!hasException(e)) {
            val handler = previousHandler
            if (handler != null) {
                handler.uncaughtException(t, e)
                return
            }
        }
        val application = AppGlobals.application
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        val intent = Intent(application, FiringActivity::class.java).also {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        application.startActivity(intent)
        Process.killProcess(Process.myPid())
    }
}

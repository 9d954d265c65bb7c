/*
 * Writes debug and error messages to Logcat only while enabled is on; it starts off, so nothing is
 * logged until a caller sets it.
 */
package app.util

import android.util.Log

/**
 * 调试日志，enabled 为 false 时不输出
 */
object Logger {
    var enabled = false

    fun log(msg: String) = log("Logger", msg)

    fun log(tag: String, msg: String) {
        if (enabled) Log.d(tag, msg)
    }

    fun error(msg: String) {
        if (enabled) Log.e("Logger", msg)
    }

    @JvmStatic
    fun e(tag: String, json: String?, desc: String) {
        if (enabled) Log.e(tag, "$desc: $json")
    }
}

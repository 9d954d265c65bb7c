// Stand-in for XhsShareSdk of the com.xingin.xhssharesdk share SDK (not served by any registry).
// Registration is local and succeeds, reported on the main thread after registerApp returns (so a
// share callback set right after it is in place). The share app is not on this machine, so each
// note shared is recorded and the share callback gets the SDK's error -20100019, the app cannot be
// opened.
package com.xingin.xhssharesdk.core

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.xingin.xhssharesdk.callback.XhsShareCallback
import com.xingin.xhssharesdk.callback.XhsShareRegisterCallback
import com.xingin.xhssharesdk.model.config.XhsShareGlobalConfig
import com.xingin.xhssharesdk.model.sharedata.XhsNote
import java.util.UUID

object XhsShareSdk {
    const val ERROR_CANNOT_OPEN_APP = -20100019

    /** Every note shared, oldest first. */
    val notes = mutableListOf<XhsNote>()

    private var shareCallback: XhsShareCallback? = null

    fun registerApp(context: Context, appKey: String, config: XhsShareGlobalConfig, callback: XhsShareRegisterCallback) {
        Handler(Looper.getMainLooper()).post { callback.onSuccess() }
    }

    fun setShareCallback(callback: XhsShareCallback?) {
        shareCallback = callback
    }

    fun shareNote(context: Context, note: XhsNote) {
        notes.add(note)
        shareCallback?.onError2(UUID.randomUUID().toString(), ERROR_CANNOT_OPEN_APP, ERROR_CANNOT_OPEN_APP, "app not installed", null)
    }
}

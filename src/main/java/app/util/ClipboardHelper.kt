/*
 * Copies plain text to the system clipboard through a ClipboardManager fetched from the
 * application once, on first use.
 */
package app.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.AppGlobals

/**
 * 剪切板工具
 *
 */
object ClipboardHelper {

    /** 剪切板管理器 */
    private val clipboardManager: ClipboardManager by lazy {
        AppGlobals.application.getSystemService(
            Context.CLIPBOARD_SERVICE
        ) as ClipboardManager
    }

    /**
     * 复制文字
     *
     */
    fun copyText(text: CharSequence) {
        // Replaces whatever primary clip is present; the label is "text".
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text))
    }
}

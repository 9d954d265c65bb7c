/*
 * Forwards WebView progress and title events to a Handler as numbered messages: 1 when progress
 * reaches 100, and 3 with the title string in obj. WebPageActivity's handler acts on 1 and ignores
 * 3. The JavaScript alert, confirm and prompt overrides only keep the default behaviour.
 */
package com.garderel.hello.ui.h5

import android.graphics.Bitmap
import android.os.Handler
import android.os.Message
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * 通过 Handler 报告网页加载进度和标题
 */
internal class ProgressWebChromeClient(private val taskHandler: Handler) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // Intermediate progress values send nothing. Only reaching 100 produces message 1, which
        // is what closes the loading dialog.
        if (newProgress == 100) {
            val message = Message()
            // 1: 网页加载完成
            message.what = 1
            taskHandler.sendMessage(message)
        }
    }

    override fun onReceivedTitle(view: WebView, title: String) {
        super.onReceivedTitle(view, title)
        val message = Message()
        // 3: 网页标题
        message.what = 3
        // obj carries the title text so that the receiver can read it without holding the WebView.
        message.obj = title
        taskHandler.sendMessage(message)
    }

    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        return super.onJsAlert(view, url, message, result)
    }

    override fun onJsConfirm(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        return super.onJsConfirm(view, url, message, result)
    }

    override fun getDefaultVideoPoster(): Bitmap {
        // A 1x1 ARGB bitmap is returned as the video poster, so nothing visible is drawn before a
        // video plays.
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }

    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {
        return super.onJsPrompt(view, url, message, defaultValue, result)
    }
}

/*
 * Reports each page start to the given Handler as a message with what = 2, which WebPageActivity
 * turns into a loading dialog.
 */
package com.garderel.hello.ui.h5

import android.graphics.Bitmap
import android.os.Handler
import android.os.Message
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * 辅助 WebView 通知页面开始加载
 */
internal class HandlerWebViewClient(private val taskHandler: Handler) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        val message = Message()
        // 2: 网页开始加载
        message.what = 2
        taskHandler.sendMessage(message)
    }

    /**
     * Returning false always lets the WebView load the URL itself. One specific local URL also
     * triggers a reload of the current page first.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        if (request.url.toString() == "http://192.168.101.102:8080") {
            view.reload()
        }
        return false
    }
}

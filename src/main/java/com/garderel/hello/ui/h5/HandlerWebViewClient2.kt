/*
 * Sends the handler a message whose what is 2 each time a page starts loading, with no request
 * interception.
 */
package com.garderel.hello.ui.h5

import android.graphics.Bitmap
import android.os.Handler
import android.os.Message
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class HandlerWebViewClient2(private val handler: Handler) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)

        val message = Message()
        message.what = 2
        handler.sendMessage(message)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // False keeps every navigation inside this WebView.
        return false
    }
}

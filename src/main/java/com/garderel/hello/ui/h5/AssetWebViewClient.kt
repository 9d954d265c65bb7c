/*
 * Routes the WebView's resource requests through the asset loader, and at the start of each page
 * load sends the handler a message whose what is 2.
 */
package com.garderel.hello.ui.h5

import android.graphics.Bitmap
import android.os.Handler
import android.os.Message
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.webkit.WebViewAssetLoader
import androidx.webkit.WebViewClientCompat

class AssetWebViewClient(private val assetLoader: WebViewAssetLoader, private val handler: Handler) :
    WebViewClientCompat() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)

        val message = Message()
        message.what = 2
        handler.sendMessage(message)
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        // The loader returns null for URLs it does not map, which leaves those requests to the
        // WebView's normal loading.
        return assetLoader.shouldInterceptRequest(request.url)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // One fixed address reloads the current view; returning false still lets the WebView load
        // every URL itself, that one included.
        if (request.url.toString() == "http://192.168.101.102:8080") {
            view.reload()
        }
        return false
    }
}

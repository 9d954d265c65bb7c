/*
 * Shows the page named by the url extra inside this activity; a missing extra loads nothing. The
 * title bar is set when a message with what 3 and a String reaches the handler given to
 * ProgressWebChromeClient.
 */
package com.garderel.hello.ui.h5

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebViewClient
import app.binding.EmbeddedWebBinding
import com.garderel.hello.base.BaseActivity

/**
 * 显示 url 参数指向的网页，标题取网页标题
 */
class EmbeddedWebActivity : BaseActivity() {

    private lateinit var binding: EmbeddedWebBinding

    // 3: 网页标题
    private val handler = Handler(Looper.getMainLooper()) {
        if (it.what == 3) binding.tvTitle.text = it.obj as String
        // Returning false lets the Handler's own handleMessage see the message as well.
        false
    }

    override fun getContentView(): View {
        binding = EmbeddedWebBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData(savedInstanceState: Bundle?) {
        binding.ivBack.setOnClickListener { finish() }
        binding.webView.webChromeClient = ProgressWebChromeClient(handler)
        // A plain WebViewClient keeps link navigation inside this WebView.
        binding.webView.webViewClient = WebViewClient()
        intent.getStringExtra("url")?.let { binding.webView.loadUrl(it) }
    }
}

package com.garderel.hello.ui.h5

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import app.binding.H5ActivityBinding
import app.bridge.AppBridgeListener
import com.garderel.hello.base.BaseViewModel
import com.garderel.hello.base.web.BaseWebViewActivity

/**
 * 打开 H5 页面（url 等参数由 BaseWebViewActivity 读取）；页面调用 refreshFinish 时带回 isRefresh 并关闭
 */
class H5Activity : BaseWebViewActivity<BaseViewModel>() {

    private lateinit var binding: H5ActivityBinding

    override fun getContentView(): View {
        binding = H5ActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData(savedInstanceState: Bundle?) {
        jsInterface.setListener(object : AppBridgeListener {
            override fun onToggleFullScreen(isFullScreen: Boolean) {
                setResult(RESULT_OK, Intent().putExtra("isRefresh", isFullScreen))
                finish()
            }
        })
    }

    override fun createWebView(): WebView = binding.webView

    override fun getViewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java
}

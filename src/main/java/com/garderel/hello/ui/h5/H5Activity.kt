/*
 * Reuses the member page's setup, then replaces the bridge listener. Every call is forwarded to
 * payListener except onToggleFullScreen, which ends the page and returns its flag to the caller as
 * isRefresh with RESULT_OK.
 */
package com.garderel.hello.ui.h5

import android.content.Intent
import android.os.Bundle
import app.bridge.AppBridgeListener

/**
 * 打开 H5 页面（url 等参数由 BaseWebViewActivity 读取）；会员页的微信支付、支付宝同 H5MemberActivity，
 * 页面调用 refreshFinish 时带回 isRefresh 并关闭
 */
class H5Activity : H5MemberActivity() {

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        jsInterface.setListener(object : AppBridgeListener by payListener {
            override fun onToggleFullScreen(isFullScreen: Boolean) {
                setResult(RESULT_OK, Intent().putExtra("isRefresh", isFullScreen))
                finish()
            }
        })
    }
}

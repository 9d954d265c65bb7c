/*
 * Hosts a WebView inside a fragment and connects page events to native screens. setupWebView()
 * runs from onViewCreated and must come first, because it fills the lateinit webView that every
 * later lifecycle callback uses. Pages load through the network or through WebViewAssetLoader,
 * depending on the base URL and the page URL. Page load progress reaches the loading dialog
 * through the shared handler. Script calls to the "android" bridge arrive through jsInterface and
 * open activities, navigate back, or store data. Pages opened through the launcher report back and
 * cause a full reload or a partial callback.
 */
package com.garderel.hello.base.web

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope

import androidx.activity.result.contract.ActivityResultContracts

import com.garderel.hello.base.BaseViewModelFragment
import com.garderel.hello.bean.h5.JsInterface
import com.garderel.hello.ui.edit.MemberActivity
import com.garderel.hello.ui.h5.H5Activity
import com.garderel.hello.ui.h5.WebPageActivity
import com.garderel.hello.ui.h5.ProgressWebChromeClient
import com.garderel.hello.ui.h5.HandlerWebViewClient
import com.garderel.hello.ui.h5.AssetWebViewClient

import androidx.webkit.WebViewAssetLoader

import app.AppGlobals
import app.AppUtils
import app.bridge.WebBridgeListener
import app.util.PreferencesHelper
import app.util.ViewModelCache

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Subclasses supply the start URL and the concrete WebView, and this base class wires the rest.
 */
abstract class BaseWebFragment<T : ViewModel> : BaseViewModelFragment<T>() {

    /**
     * 由 createWebView() 提供的 WebView 实例。
     */
    private lateinit var webView: WebView

    /**
     * JavaScript 接口
     */
    val jsInterface: JsInterface = JsInterface()

    /**
     * 打开 H5 页面并接收返回结果
     */
    private val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A result without data is ignored, and a missing "isRefresh" extra counts as
                // true, so the default is a full reload.
                val intent = result.data
                if (intent != null) {
                    if (intent.getBooleanExtra("isRefresh", true)) {
                        // 重新加载整个页面
                        webView.reload()
                    } else {
                        // 更新部分信息
                        webView.loadUrl("javascript:onPartCallback()")
                    }
                }
            }
        }

    // 1：加载完成，关闭加载框；2：开始加载，显示加载框
    protected val handler = Handler(
        Looper.getMainLooper(),
        WeakReference(object : Handler.Callback {
            // Only what 1 and 2 is handled; any other value is ignored.
            override fun handleMessage(msg: Message): Boolean {
                when (msg.what) {
                    1 -> {
                        dismissHostLoad()
                    }

                    2 -> {
                        showHostLoad()
                    }
                }
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false
            }
        }).get()
    )

    /**
     * 获取初始的 URL。
     */
    protected abstract fun getInitialUrl(): String

    /**
     * 创建并返回具体的 WebView 实例。
     * @return 具体的 WebView 子类。
     */
    protected abstract fun createWebView(): WebView

    /**
     * The page's timers are paused along with the WebView, and both are restarted in onResume.
     */
    override fun onPause() {
        webView.onPause()
        webView.pauseTimers()
        super.onPause()
    }

    override fun onResume() {
        webView.onResume()
        webView.resumeTimers()
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        val baseUrl = AppGlobals.baseUrl
        if (baseUrl.startsWith("http://")) {
            webView.settings.javaScriptEnabled = true
        } else {
            val url = webView.url
            if (url != null) {
                webView.settings.javaScriptEnabled = !url.startsWith("file://")
            }
        }
    }

    /**
     * Script stays off while the fragment is stopped, and onStart decides again whether to switch
     * it back on.
     */
    override fun onStop() {
        super.onStop()
        webView.settings.javaScriptEnabled = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWebView()
    }

    /**
     * A reload sends the request again, so the page picks up the login state.
     */
    override fun onLoginSuccess() {
        super.onLoginSuccess()
        webView.reload()
    }

    open fun setupWebView() {
        webView = createWebView()
        // 设置 JavaScript 接口，供 WebView 与原生代码通信
        webView.addJavascriptInterface(jsInterface, "android")

        // 设置 WebChromeClient
        webView.webChromeClient = ProgressWebChromeClient(handler)

        // 获取子类提供的初始 URL 并加载
        val url = getInitialUrl()
        // The cookies must be set before loadUrl so that the first request already carries them.
        val baseUrl = AppGlobals.baseUrl
        if (baseUrl.startsWith("http://")) {
            webView.settings.javaScriptEnabled = true
            syncCookies(url)
            webView.webViewClient = HandlerWebViewClient(handler)
            webView.loadUrl(url)
        } else {
            if (url.startsWith("file://")) {
                // 本地文件页面改为通过 appassets 域名从 assets/res 加载
                val assetLoader = WebViewAssetLoader.Builder()
                    .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(requireAppContext()))
                    .addPathHandler("/res/", WebViewAssetLoader.ResourcesPathHandler(requireAppContext()))
                    .build()
                webView.webViewClient = AssetWebViewClient(assetLoader, handler)
                val assetUrl = "https://appassets.androidplatform.net/assets/dist/" + url.split("/")
                    .toTypedArray()[url.split("/").toTypedArray().size - 1]
                syncCookies(assetUrl)
                webView.loadUrl(assetUrl)
            } else {
                syncCookies(url)
                webView.webViewClient = HandlerWebViewClient(handler)
                webView.loadUrl(url)
            }
            // The URL is read straight after loadUrl, and a null URL leaves the script setting as
            // it is.
            val newUrl = webView.url
            if (newUrl != null) {
                webView.settings.javaScriptEnabled = !newUrl.startsWith("file://")
            }
        }

        // 设置 WebView 与 JavaScript 桥接逻辑的监听器
        jsInterface.setFragmentListener(object : WebBridgeListener {

            override fun onStartMemberGuide() {
                super.onStartMemberGuide()
                launchActivity(MemberActivity::class.java)
            }

            override fun onFinish() {
                super.onFinish()
                // The WebView must be touched on the main thread, so the history step is posted to
                // the main dispatcher and happens only when there is history.
                lifecycleScope.launch(Dispatchers.Main) {
                    if (webView.canGoBack()) {
                        webView.goBack()
                    }
                }
            }

            override fun goBack() {
                super.goBack()
                lifecycleScope.launch(Dispatchers.Main) {
                    if (webView.canGoBack()) {
                        webView.goBack()
                    }
                }
            }

            override fun onPageLoad(url: String) {
                super.onPageLoad(url)
                launchActivityWithUrl(H5Activity::class.java, url)
            }

            // Only the "live" type does anything; it posts "updateLive" to the cached
            // "HomeFragment" entry, and a missing entry is skipped through the safe call.
            override fun onOpenUrl(type: String) {
                super.onOpenUrl(type)
                if (type == "live") {
                    lifecycleScope.launch(Dispatchers.Main) {
                        ViewModelCache.getOrCreate("HomeFragment")?.postValue("updateLive")
                    }
                }
            }

            override fun onPageStop() {
                launchLogin()
            }

            override fun onNavigate(url: String) {
                launchActivityWithUrl(WebPageActivity::class.java, url)
            }

            // This goes through the launcher, so when H5Activity closes, the result callback above
            // reloads the page or calls onPartCallback().
            override fun onPostData(url: String, json: String) {
                super.onPostData(url, json)

                val intent =
                    Intent(requireAppContext(), H5Activity::class.java)
                intent.putExtra("url", url)
                intent.putExtra("json", json)
                launcher.launch(intent)
            }

            // The same extras as onPostData, but started without a result, so this page is not
            // refreshed afterwards.
            override fun onSubmitJson(url: String, json: String) {
                super.onSubmitJson(url, json)

                val intent =
                    Intent(requireAppContext(), H5Activity::class.java)
                intent.putExtra("url", url)
                intent.putExtra("json", json)
                startActivity(intent)
            }

            // apply() writes the JSON under the given key in the background and overwrites any
            // earlier value for that key.
            override fun onPutData(key: String, json: String) {
                PreferencesHelper.edit().putString(key, json).apply()
            }


            override fun startCustomerService() {
                super.startCustomerService()
            }
        })
    }

    /**
     * Three cookies built from AppUtils values are scoped to the given URL; on the asset path this
     * is the asset address, not the original file URL.
     */
    fun syncCookies(url: String) {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setCookie(url, "token=${AppUtils.deviceCode}")
        cookieManager.setCookie(url, "teamId=${AppUtils.appKey}")
        cookieManager.setCookie(url, "userId=${AppUtils.userId}")
    }

    /**
     * Pending loading dialog messages are dropped first, so no show or dismiss runs after the view
     * is gone; the WebView is then detached from its parent before destroy().
     */
    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
        webView.removeJavascriptInterface("android")
        val parent = webView.parent as ViewGroup
        parent.removeView(webView)
        webView.destroy()
    }
}

/*
 * Shows a web page in a WebView that the subclass creates, and connects it to the app's native
 * screens. initViews must run first. It creates the view, copies intent extras into the shared
 * JsInterface that the page sees as "android", and picks a web client and load URL from the base
 * URL scheme and the page URL. It also installs a bridge listener and a back handler. Web clients
 * report loading progress through a main-thread handler that hides or shows the loading dialog.
 * The lifecycle overrides later pause, resume, switch JavaScript on or off and tear down the same
 * webView field, so none of them may run before initViews assigns it.
 */
package com.garderel.hello.base.web

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.webkit.WebViewAssetLoader
import app.AppGlobals
import app.AppUtils
import app.bridge.WebBridgeListener
import app.util.PreferencesHelper
import app.util.ViewModelCache
import com.garderel.hello.base.BaseMVVMActivity
import com.garderel.hello.base.BaseViewModel
import com.garderel.hello.bean.h5.JsInterface
import com.garderel.hello.ui.edit.MemberActivity
import com.garderel.hello.ui.h5.AssetWebViewClient
import com.garderel.hello.ui.h5.H5Activity
import com.garderel.hello.ui.h5.HandlerWebViewClient
import com.garderel.hello.ui.h5.ProgressWebChromeClient
import com.garderel.hello.ui.h5.WebPageActivity
import com.garderel.hello.ui.main.fragment.install.CustomerServiceActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

abstract class BaseWebViewActivity<T : BaseViewModel> : BaseMVVMActivity<T>() {
    /**
     * Assigned only in initViews; any lifecycle override that reads it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var webView: WebView
    val jsInterface = JsInterface()

    /**
     * Used by onPostData. The page reloads only when the child screen returns RESULT_OK together
     * with a result intent, so a cancelled or data-less return leaves the page as it is.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK && it.data != null) {
            webView.reload()
        }
    }

    /**
     * Writes three name=value cookies for the URL before loading, so the first request already
     * carries them. The values are read from AppUtils at the moment of the call.
     */
    private fun setCookies(url: String) {
        CookieManager.getInstance().apply {
            setCookie(url, "token=${AppUtils.deviceCode}")
            setCookie(url, "teamId=${AppUtils.appKey}")
            setCookie(url, "userId=${AppUtils.userId}")
        }
    }

    // Messages sent by the web clients: 1 hides, 2 shows the loading dialog
    private val handler: Handler = run {
        // Other what values are ignored. Returning false lets the Handler's own handleMessage run
        // afterwards.
        val callback = Handler.Callback {
            when (it.what) {
                1 -> {
                    dismissLoadDialog()
                }

                2 -> {
                    showLoad()
                }
            }
            false
        }
        // The handler is bound to the main looper, so the dialog calls run on the UI thread
        // whichever thread posts the message.
        WeakReference(callback).get().let {
            Handler(Looper.getMainLooper(), it)
        }
    }

    abstract fun createWebView(): WebView

    override fun initViews() {
        super.initViews()

        // The dialog stays up until a web client sends what=1.
        showLoad()
        this.webView = createWebView()
        webView.addJavascriptInterface(jsInterface, "android")
        // Each extra is copied only when present, so a missing key leaves the JsInterface value
        // untouched.
        intent.getStringExtra("liveId")?.let {
            jsInterface.setLiveId(it)
        }
        intent.getStringExtra("imageId")?.let {
            jsInterface.setImageId(it)
        }
        intent.getStringExtra("account")?.let {
            jsInterface.setAccount(it)
        }
        intent.getStringExtra("avatar")?.let {
            jsInterface.setAvatar(it)
        }
        intent.getStringExtra("memberType")?.let {
            jsInterface.setMemberType(it)
        }
        intent.getStringExtra("json")?.let {
            jsInterface.setData(it)
        }
        webView.settings.apply {
            domStorageEnabled = true
            //加载的页面支持缩放
            setSupportZoom(true)
            //启用原生的缩放控件
            builtInZoomControls = true
            displayZoomControls = false
        }

        webView.webChromeClient = ProgressWebChromeClient(handler)
        val url = intent?.getStringExtra("url")

        // An http base URL always turns JavaScript on and uses HandlerWebViewClient. If there is
        // no url extra, nothing is loaded at all.
        if (AppGlobals.baseUrl.startsWith("http://")) {
            if (url != null) {
                webView.settings.javaScriptEnabled = true
                setCookies(url = url)
                webView.webViewClient = HandlerWebViewClient(handler)
                webView.loadUrl(url)
            }
        } else {
            when {
                url?.startsWith("file://") == true -> {
                    val assetLoader = WebViewAssetLoader.Builder()
                        .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(this))
                        .addPathHandler("/res/", WebViewAssetLoader.ResourcesPathHandler(this))
                        .build()

                    webView.webViewClient = AssetWebViewClient(assetLoader, handler)
                    val list = url.split("/")
                    val tempUrl = "https://appassets.androidplatform.net/assets/dist/${list[list.size - 1]}"
                    setCookies(url = tempUrl)
                    webView.loadUrl(tempUrl)
                }

                url != null -> {
                    setCookies(url = url)
                    webView.webViewClient = HandlerWebViewClient(handler)
                    webView.loadUrl(url)
                }

                else -> {}
            }
            // Runs after loadUrl. When webView.url is null, the JavaScript setting stays as it
            // was.
            webView.url?.run {
                // JavaScript stays off for local file pages
                webView.settings.javaScriptEnabled = !startsWith("file://")
            }
        }

        jsInterface.setFragmentListener(object : WebBridgeListener {
            override fun onPageLoad(url: String) {
                // 打开新的网页页面
                super.onPageLoad(url)
                startWebActivity(H5Activity::class.java, url)
            }

            // Unlike onSubmitJson, this launches through the result launcher, so the page reloads
            // when the child reports success.
            override fun onPostData(url: String, json: String) {
                super.onPostData(url, json)
                val intent = Intent(appContext, H5Activity::class.java)
                intent.putExtra("url", url)
                intent.putExtra("json", json)
                launcher.launch(intent)
            }

            override fun onNavigate(url: String) {
                startWebActivity(WebPageActivity::class.java, url)
            }

            override fun onFinish() {
                super.onFinish()
                finish()
            }

            override fun onSubmitJson(url: String, json: String) {
                // 打开网页页面并传入JSON数据
                super.onSubmitJson(url, json)
                val intent = Intent(appContext, H5Activity::class.java)
                intent.putExtra("url", url)
                intent.putExtra("json", json)
                startActivity(intent)
            }

            override fun onPutData(key: String, json: String) {
                // The same key overwrites the earlier JSON. apply writes asynchronously.
                PreferencesHelper.edit().putString(key, json).apply()
            }

            override fun startCustomerService() {
                super.startCustomerService()
                startActivityByClass(CustomerServiceActivity::class.java)
            }

            override fun onStartMemberGuide() {
                super.onStartMemberGuide()
                startActivityByClass(MemberActivity::class.java)
            }

            override fun goBack() {
                super.goBack()
                // Bridge calls may arrive off the main thread, and the WebView must only be
                // touched on the main thread, so the work is posted to Dispatchers.Main.
                lifecycleScope.launch(Dispatchers.Main) {
                    if (webView.canGoBack()) {
                        webView.goBack()
                    }
                }
            }

            override fun onPageStop() {
                // Opens the login screen without finishing this activity.
                startLoginActivity()
            }

            override fun onOpenUrl(type: String) {
                super.onOpenUrl(type)
                // Only the "live" type posts an update to the cached HomeFragment value. Every
                // other type is ignored.
                if (type == "live") {
                    lifecycleScope.launch(Dispatchers.Main) {
                        ViewModelCache.getOrCreate("HomeFragment")?.postValue("activityUpdateLive")
                    }
                }
            }
        })

        /**监听返回键的方法*/
        onBackPressedDispatcher.addCallback {
            // On the listed hosts and the bundled dist page, the back key calls the page's
            // onBackCallback function and skips native history. On other pages it steps back
            // through history and finishes the activity at the first entry.
            webView.url?.run {
                if (contains("http://192.168.101.155") || contains("http://192.168.101.102")
                    || contains("file:///android_asset/dist/index.html")
                    || contains("https://appassets.androidplatform.net/assets/dist")
                ) {
                    webView.loadUrl("javascript:onBackCallback()")
                    return@addCallback
                }
            }
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                finish()
            }
        }
    }

    override fun onActivityResultOk() {
        super.onActivityResultOk()
        // Reloads the page so it shows whatever changed while the result-returning screen was
        // open.
        webView.reload()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The interface is removed and the view is detached from its parent before destroy.
        // Pending handler messages are then cleared so queued show or hide requests never reach a
        // destroyed activity.
        webView.removeJavascriptInterface("android")
        val viewGroup = webView.parent as ViewGroup
        viewGroup.removeView(webView)
        webView.destroy()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        webView.onPause()
        // pauseTimers pauses JavaScript timers for every WebView in the process, not only this
        // one. onResume resumes them.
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
        // Turns JavaScript back on after onStop disabled it, using the same rules as initViews.
        if (AppGlobals.baseUrl.startsWith("http://")) {
            webView.settings.javaScriptEnabled = true
        } else {
            webView.url?.run {
                // JavaScript stays off for local file pages
                webView.settings.javaScriptEnabled = !startsWith("file://")
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // JavaScript stays off while the activity is not visible, until onStart enables it again.
        webView.settings.javaScriptEnabled = false
    }
}

/*
 * Shows the URL from the intent's "url" extra in a WebView with a dim loading dialog. Handler
 * messages from the two client classes drive the dialog: 2 on page start shows it, 1 at full
 * progress hides it, and an 8-second timeout hides it regardless. JavaScript is enabled only for
 * non-file URLs, turned off in onStop and restored in onStart from the current URL. Back presses
 * walk the WebView history before closing the activity.
 */
package com.garderel.hello.ui.h5

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import com.garderel.hello.base.BaseActivity
import com.garderel.hello.base.dialog.DimDialogFragment
import app.binding.WebPageBinding
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WebPageActivity : BaseActivity() {

    private lateinit var binding: WebPageBinding
    /**
     * Non-null from show until dismiss. This gates showWebLoadDialog so that repeated start
     * messages do not stack dialogs.
     */
    private var webLoadDialog: DimDialogFragment? = null//加载对话框

    // 处理网页客户端发来的加载消息
    private val handler = Handler(Looper.getMainLooper(), WeakReference(Handler.Callback { msg ->
        when (msg.what) {
            1 -> {
                // 网页加载完成
                dismissWebLoadDialog()
            }
            2 -> {
                // 网页开始加载
                showWebLoadDialog()
            }
        }
        // Returning false lets the Handler's own handleMessage run as well. Message 3 (title)
        // matches no branch and is ignored.
        false
    }).get())

    /**显示 加载对话框*/
    private fun showWebLoadDialog() {
        // Only the first start message opens a dialog and starts the timer. Further starts while
        // it is open are ignored.
        if (webLoadDialog == null) {
            webLoadDialog = DimDialogFragment()
            webLoadDialog!!.show(supportFragmentManager, "WebLoadDialog")

            // 8 秒后关闭加载框
            lifecycleScope.launch(Dispatchers.Default) {
                // If the page finished first, webLoadDialog is already null, so this delayed
                // dismiss does nothing. lifecycleScope cancels the wait when the activity is
                // destroyed.
                delay(8000)
                withContext(Dispatchers.Main) { dismissWebLoadDialog() }
            }
        }
    }

    /**隐藏 加载对话框*/
    private fun dismissWebLoadDialog() {
        try {
            webLoadDialog?.let {
                if (it.isAdded) {
                    it.dismiss()
                }

                // The fragment is removed even if it was never added. A commit after state is
                // saved throws IllegalStateException; the catch absorbs it, and webLoadDialog then
                // stays set.
                supportFragmentManager.beginTransaction().remove(it).commit()
                webLoadDialog = null
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    override fun getContentView(): View {
        binding = WebPageBinding.inflate(layoutInflater)
        return binding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initData(savedInstanceState: Bundle?) {
        val settings = binding.webView.settings

        //完全支持 DOM 存储
        settings.domStorageEnabled = true

        // 支持缩放手势
        settings.setSupportZoom(true)

        // 启用缩放
        settings.builtInZoomControls = true

        // 禁用缩放控件
        settings.displayZoomControls = false

        // 监视网页加载进度
        binding.webView.webChromeClient = ProgressWebChromeClient(handler)

        // 一个回调接口，供应用程序处理一些可能影响内容的呈现的事件
        binding.webView.webViewClient = HandlerWebViewClient(handler)

        intent?.let {
            it.getStringExtra("url")?.let { url ->
                settings.javaScriptEnabled = !url.startsWith("file://")
                binding.webView.loadUrl(url)
            }
        }

        // Back goes to the previous page in the WebView history and finishes only when there is
        // none.
        onBackPressedDispatcher.addCallback {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            } else {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending load messages so that none reach the handler after destroy.
        handler.removeCallbacksAndMessages(null)
        dismissWebLoadDialog()
    }

    override fun onPause() {
        super.onPause()
        binding.webView.onPause()
        // pauseTimers applies to every WebView in the process, so onResume must resume the timers
        // again.
        binding.webView.pauseTimers()
    }

    override fun onResume() {
        // The WebView resumes before super.onResume, the reverse of the order used in onPause.
        binding.webView.onResume()
        binding.webView.resumeTimers()
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // Reapplies the scheme rule from the current URL, since onStop turned JavaScript off.
        // Before any page has loaded, the url is null and the setting from initData stays.
        val url = binding.webView.url
        if (url != null) {
            binding.webView.settings.javaScriptEnabled = !url.startsWith("file://")
        }
    }

    override fun onStop() {
        super.onStop()
        binding.webView.settings.javaScriptEnabled = false
    }
}

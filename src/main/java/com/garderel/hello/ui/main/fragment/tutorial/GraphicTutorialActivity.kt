package com.garderel.hello.ui.main.fragment.tutorial

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import app.binding.GraphicTutorialActivityBinding
import com.garderel.hello.base.BaseActivity
import com.garderel.hello.base.dialog.DimDialogFragment
import com.garderel.hello.ui.h5.HandlerWebViewClient2
import com.garderel.hello.ui.h5.ProgressWebChromeClient
import dialog.WeChatShareDialog
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GraphicTutorialActivity : BaseActivity() {
    private var loadingDialog: DimDialogFragment? = null
    /**
     * Every branch returns false, which under Handler rules lets the handler's own handleMessage
     * run after this callback.
     */
    private val handler: Handler = Handler(Looper.getMainLooper(), WeakReference(Handler.Callback {
        return@Callback when (it.what) {
            1 -> { //关闭加载动画
                dismissLoadingDialog()
                false
            }
            2 -> { //显示加载动画
                showLoadingDialog()
                false
            }
            else -> false
        }
    }).get())
    private var title: String = ""
    private var url: String = ""
    private lateinit var binding: GraphicTutorialActivityBinding

    override fun getContentView(): View {
        binding = GraphicTutorialActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData(bundle: Bundle?) {
        // With no extras, url stays empty when setupWebView loads it; with extras but no "url"
        // key, the fallback address is used.
        intent?.extras?.let {
            this.title = it.getString("title", "")
            binding.tvTitle.text = title
            this.url = it.getString("url", "https://site.example/")
        }
        // setupWebView must run after url is read, because it sets JavaScript from url and then
        // loads it.
        setupWebView()
        binding.ivBack.setOnClickListener {
            onBackClick(it)
        }
        binding.ivMore.setOnClickListener {
            onShareClick(it)
        }
    }

    private fun dismissLoadingDialog() {
        // Removing the fragment and clearing the field lets the next showLoadingDialog build a new
        // dialog; an IllegalStateException from the transaction is only printed.
        try {
            loadingDialog?.let {
                if (it.isAdded) it.dismiss()
                supportFragmentManager.beginTransaction().remove(it).commit()
                loadingDialog = null
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    private fun showLoadingDialog() {
        // A show request while a dialog is held does nothing.
        if (loadingDialog == null) {
            loadingDialog = DimDialogFragment().also {
                it.show(supportFragmentManager, "WebLoadDialog")
            }
            // The timer lives in lifecycleScope, so it is cancelled on destroy; after 8000 ms it
            // closes whatever dialog the field then holds.
            lifecycleScope.launch(Dispatchers.Default) {
                delay(8000)
                withContext(Dispatchers.Main) {
                    dismissLoadingDialog()
                }
            }
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onShareClick(view: View) {
        val sharingDialog = WeChatShareDialog()
        sharingDialog.arguments = Bundle().apply {
            putString("type", "web")
            putString("description", title)
            putString("url", url)
        }
        sharingDialog.show(supportFragmentManager, "tutorialSharingDialog")
    }

    @Suppress("DEPRECATION")
    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    fun setupWebView() {
        val webSettings = binding.webView.settings
        webSettings.domStorageEnabled = true

        //缩放
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false // 隐藏缩放
        binding.webView.webChromeClient = ProgressWebChromeClient(handler) // 加载进度
        binding.webView.webViewClient = HandlerWebViewClient2(handler)
        webSettings.javaScriptEnabled = !url.startsWith("file://")
        binding.webView.loadUrl(url)
        // Back first steps through the WebView history and closes the activity only when there is
        // no earlier page.
        onBackPressedDispatcher.addCallback(
            onBackPressed = {
                if (binding.webView.canGoBack()) {
                    binding.webView.goBack()
                } else {
                    finish()
                }
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending show and hide messages so no dialog appears after destruction.
        handler.removeCallbacksAndMessages(null)
        dismissLoadingDialog()
    }

    override fun onPause() {
        super.onPause()
        binding.webView.onPause()
        // pauseTimers pauses JavaScript timers for every WebView in the process; onResume undoes
        // both calls before super.
        binding.webView.pauseTimers()
    }

    override fun onResume() {
        binding.webView.onResume()
        binding.webView.resumeTimers()
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        binding.webView.url?.let {
            // Uses the URL the WebView shows now, which can differ from the starting url after
            // navigation.
            binding.webView.settings.javaScriptEnabled = !it.startsWith("file://")
        }
    }

    override fun onStop() {
        super.onStop()
        binding.webView.settings.javaScriptEnabled = false
    }
}

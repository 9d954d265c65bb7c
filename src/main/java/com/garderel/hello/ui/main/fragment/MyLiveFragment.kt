/*
 * Shows the user's live sessions in a web page and turns the page's bridge callbacks into native
 * screens. setupWebView registers the JS bridge listener and three observers. Shared refresh
 * messages call the page's onLiveRefresh function. A "LoginResult" instruction reloads the page.
 * Results from loadLiveContent either open StartLiveActivity or show a toast. onLoginSuccess opens
 * the create screen and posts "LoginResult", which comes back through viewModel.instruction to
 * reload the page.
 */
package com.garderel.hello.ui.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.AppGlobals
import app.AppUtils
import app.binding.LiveFragmentBinding
import app.bridge.AppBridgeListener
import app.json.JsonUtils
import app.util.ViewModelCache
import com.google.gson.JsonSyntaxException
import com.garderel.hello.base.web.BaseWebFragment
import com.garderel.hello.bean.main.LiveDataCallback
import com.garderel.hello.bean.main.StartEditBean
import com.garderel.hello.ui.edit.EditContentActivity
import com.garderel.hello.ui.edit.StartLiveActivity
import com.garderel.hello.ui.main.create.CreateLiveActivity
import com.garderel.hello.viewmodel.HomeViewModel

class MyLiveFragment : BaseWebFragment<HomeViewModel>() {

    private lateinit var binding: LiveFragmentBinding

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // binding is assigned here and later read by createWebView and the observers; passing
        // false leaves attaching the root to the caller.
        binding = LiveFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewInflated() {
        super.onViewInflated()
        // Set on first inflation; onHiddenChanged sets it again each time the fragment is shown.
        windowInsetsController.isAppearanceLightStatusBars = true
    }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun getInitialUrl(): String {
        // Debug builds load the page from a development server, while other builds load the
        // bundled asset with number=5 in the query.
        return if (AppGlobals.debug) "http://192.168.101.155:8081/#/myLive" else
            "file:///android_asset/dist/index.html?number=5"
    }

    override fun createWebView(): WebView {
        // Push the web view below the status bar
        AppUtils.getInsetsTop(rootInsetsCompat).let {
            // The top margin equals the top inset, so a 24px inset gives a 24px margin.
            val params = binding.webView.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(0, it, 0, 0)
            binding.webView.layoutParams = params
        }
        return binding.webView
    }

    override fun setupWebView() {
        super.setupWebView()
        viewModel.setFragment(this)
        jsInterface.setListener(object : AppBridgeListener {

            override fun onOrderInfo(json: String) {
                super.onOrderInfo(json)
                try {
                    // A null result launches nothing, and malformed JSON is caught and only
                    // logged.
                    val bean = JsonUtils.parseObject(json, StartEditBean::class.java)
                    if (bean != null) {
                        val bundle = Bundle().apply {
                            putString("liveId", bean.liveId)
                            putString("liveName", bean.liveName)
                            putInt("liveType", bean.liveType)
                            putString("userAvatar", bean.userAvatar)
                            putString("userName", bean.userName)
                        }
                        launchActivityWithExtras(EditContentActivity::class.java, bundle)
                    }
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                }
            }

            override fun onStartCreateLive() {
                super.onStartCreateLive()
                launchActivity(CreateLiveActivity::class.java)
            }

            override fun onJoinLive(liveId: String, voiceCode: String, liveType: Int) {
                super.onJoinLive(liveId, voiceCode, liveType)
                // Nothing is launched here; the outcome arrives through the liveCallback observer
                // below.
                viewModel.loadLiveContent(liveId, voiceCode, liveType)
            }
        })
        // If getOrCreate returns null nothing is observed; otherwise any of the three refresh
        // messages asks the page to refresh itself through its own JS function.
        ViewModelCache.getOrCreate("HomeFragment")?.observe(viewLifecycleOwner) {
            if (it == "teamIdRefresh" || it == "refreshLive" || it == "activityUpdateLive") {
                binding.webView.loadUrl("javascript:onLiveRefresh()")
            }
        }
        viewModel.instruction.observe(viewLifecycleOwner) {
            if (it == "LoginResult") {
                // Reloads the whole page rather than calling a JS refresh; triggered by
                // onLoginSuccess.
                binding.webView.reload()
            }
        }
        viewModel.liveCallback.observe(viewLifecycleOwner) { it: LiveDataCallback ->
            if (it.presenceData) {
                launchActivityWithExtras(StartLiveActivity::class.java, Bundle().apply {
                    putString("liveId", it.liveId)
                    putString("voiceCode", it.voiceCode)
                    putInt("liveType", it.liveType)
                })
            } else {
                showToast("请先添加直播内容")
            }
        }
    }

    override fun onLoginSuccess() {
        super.onLoginSuccess()
        launchActivity(CreateLiveActivity::class.java)
        // This instruction is observed in setupWebView, which reloads the web view.
        viewModel.setInstruction("LoginResult")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // hidden is false when the fragment becomes visible again.
        if (!hidden) {
            windowInsetsController.isAppearanceLightStatusBars = true
        }
    }
}

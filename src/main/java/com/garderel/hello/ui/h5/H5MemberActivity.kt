/*
 * Hosts a member web page and answers its payment bridge calls: WeChat Pay requests are parsed
 * from JSON and sent through the WeChat API, and Alipay order strings are paid through PayTask.
 * initData builds payListener and hands it to jsInterface, so it must run before the page makes
 * any bridge call. Results come back two ways. A WeChat result arrives through the cached
 * "WXPayEntryActivity" value observed here. Pay-status and fullscreen calls post "refresh" to the
 * "H5MemberActivity" cache entry and then close the page.
 */
package com.garderel.hello.ui.h5

import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import app.AppGlobals
import app.AppUtils
import app.bridge.AppBridgeListener
import com.alipay.sdk.app.EnvUtils
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.garderel.hello.base.web.BaseWebViewActivity
import com.garderel.hello.bean.h5.WeChatPayBean
import com.garderel.hello.viewmodel.CatalogViewModel
import app.binding.H5ActivityBinding
import app.json.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util.ViewModelCache

open class H5MemberActivity : BaseWebViewActivity<CatalogViewModel>() {

    /** 视图绑定 */
    private lateinit var binding: H5ActivityBinding

    /** 微信刷新广播接收器 */
    private var wechatReceiver: WeChatReceiver? = null

    /** 页面的桥接回调（支付、支付结果），在 initData 中创建 */
    protected lateinit var payListener: AppBridgeListener

    override fun getContentView(): View {
        // binding is assigned here and createWebView reads binding.webView, so this must run
        // before createWebView, or the lateinit access throws.
        binding = H5ActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Every override first calls the interface default. Only the fullscreen, pay-status, pay
        // and order-info callbacks add behaviour of their own.
        payListener = object : AppBridgeListener {
            override fun onJoinLive(url: String, token: String, roomNum: Int) {
                super.onJoinLive(url, token, roomNum)
            }
            override fun onSetCount(type: String, count: Int) {
                super.onSetCount(type, count)
            }
            override fun onOpenPage(url: String) {
                super.onOpenPage(url)
            }

            override fun onCopyText(text: String) {
                super.onCopyText(text)
            }

            override fun onClipboardCopy(text: String) {
                super.onClipboardCopy(text)
            }

            override fun onStartCreateLive() {
                super.onStartCreateLive()
            }

            override fun onOrderSubmit(submitType: String) {
                super.onOrderSubmit(submitType)
            }

            override fun onDownloadFile(url: String, fileName: String) {
                super.onDownloadFile(url, fileName)
            }

            override fun onToggleFullScreen(isFullscreen: Boolean) {
                super.onToggleFullScreen(isFullscreen)
                // 通知刷新，并关闭当前页面
                lifecycleScope.launch(Dispatchers.Main) {
                    // The refresh is posted before finish, so an observer of the
                    // "H5MemberActivity" entry can reload after this page closes. If getOrCreate
                    // yields null, only finish runs.
                    ViewModelCache.getOrCreate("H5MemberActivity")?.postValue("refresh")
                    finish()
                }
            }

            override fun onPayStatus(status: Boolean, json: String) {
                // Success and failure are handled the same way, by notifying and closing. json is
                // not read here.
                super.onPayStatus(status, json)
                // 通知刷新，并关闭当前页面
                lifecycleScope.launch(Dispatchers.Main) {
                    ViewModelCache.getOrCreate("H5MemberActivity")?.postValue("refresh")
                    finish()
                }
            }

            override fun onPay(payReq: String) {
                super.onPay(payReq)
                // payReq is a JSON string whose fields are copied one-to-one into the PayReq built
                // below.
                val req: WeChatPayBean = JsonUtils.parseObject(payReq, WeChatPayBean::class.java)

                // AppUtils.channel acts as a one-time flag. The first payment stores its appId and
                // registers the receiver. Later payments skip this block while channel stays
                // non-empty, so only that first appId is re-registered on refresh broadcasts.
                if (AppUtils.channel.isEmpty()) {
                    // 尚未注册时，记录 appId 并监听微信刷新广播
                    AppUtils.channel = req.appId
                    wechatReceiver = WeChatReceiver(AppUtils.getWxApiCustom(), req.appId)
                    val filter = IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
                    // From Android 13 (TIRAMISU), registerReceiver needs an explicit export flag.
                    // RECEIVER_EXPORTED lets a broadcast from another app reach this receiver.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        registerReceiver(wechatReceiver, filter, RECEIVER_EXPORTED)
                    else
                        registerReceiver(wechatReceiver, filter)
                }

                val request = PayReq().apply {
                    appId = req.appId
                    partnerId = req.partnerId
                    prepayId = req.prepayId
                    packageValue = req.packageValue
                    nonceStr = req.nonceStr
                    timeStamp = req.timeStamp
                    sign = req.sign
                }

                // sendReq returning false means the request was not handed to WeChat, and this is
                // reported to the user as WeChat not being found.
                if (!AppUtils.getWxApiCustom().sendReq(request)) {
                    showToastDialog("未找到微信程序")
                }
            }

            override fun onOrderInfo(orderInfo: String) {
                super.onOrderInfo(orderInfo)
                // Passed to payV2 so that the Alipay SDK shows its own result page.
                val isShowPayResultPage = true
                // env 为 0 时切换到沙箱环境
                if (AppGlobals.env == 0) {
                    EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX)
                }

                val payTask = PayTask(this@H5MemberActivity)
                // payV2 returns a result that is discarded here. The page instead learns of
                // completion through onAlipayCallback once payV2 returns.
                payTask.payV2(orderInfo, isShowPayResultPage)

                // The WebView is touched only on the main thread, whatever thread invoked this
                // bridge callback.
                lifecycleScope.launch(Dispatchers.Main) {
                    binding.webView.loadUrl("javascript:onAlipayCallback()")
                }
            }
        }
        jsInterface.setListener(payListener)

        // Any value other than "success" is shown as a message. In every case the loading dialog
        // is dismissed and the page callback runs. The entry is then removed so that the next
        // payment starts fresh.
        ViewModelCache.getOrCreate("WXPayEntryActivity")?.observe(this) {
            if (it != "success")
                showToastDialog("$it")
            dismissLoadDialog()
            binding.webView.loadUrl("javascript:onAlipayCallback()")

            // 恢复初始状态
            ViewModelCache.remove("WXPayEntryActivity")
        }

    }

    override fun createWebView(): WebView = binding.webView

    override fun getViewModelClass(): Class<CatalogViewModel> {
        return CatalogViewModel::class.java
    }

    override fun onDestroy() {
        super.onDestroy()
        // wechatReceiver is set only by an onPay that found channel empty. Otherwise it is null
        // and nothing is unregistered.
        wechatReceiver?.let { unregisterReceiver(it) }
    }
}

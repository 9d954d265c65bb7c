/*
 * Shows an agreement prompt with two tappable links and, on agreement, starts WeChat
 * authorization. The auth result arrives through the "WXEntryActivity" entry of ViewModelCache as
 * an ErrorBean: a failure shows its message and closes, otherwise its error field holds a code
 * passed to loginWithWechatCode. The view model then either emits an openid, meaning the WeChat
 * account is not yet linked, and AccountBindingActivity is opened with it, or emits login, which
 * posts "refresh" to "LocalLoginActivity". The loading dialog shown on agree is dismissed on each
 * of these outcomes.
 */
package com.garderel.hello.ui.login.wx

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import app.AppUtils
import app.binding.WeChatProtocolDialogBinding
import app.util.UrlClickableSpan
import app.util.ViewModelCache
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.garderel.hello.R
import com.garderel.hello.base.BaseMVVMActivity
import com.garderel.hello.bean.login.ErrorBean
import com.garderel.hello.viewmodel.LoginViewModel2

class WxLoginActivity : BaseMVVMActivity<LoginViewModel2>() {
    private lateinit var binding: WeChatProtocolDialogBinding

    override fun getContentView(): View {
        binding = WeChatProtocolDialogBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData(bundle: Bundle?) {
        // 设置用户协议文本
        val str = "已阅读并同意用户协议和隐私政策"
        // Each phrase is 4 characters long, hence the +4 ends: index1 is 6 (span 6..10) and index2
        // is 11 (span 11..15) in this 15-character string.
        val index1 = str.indexOf("用户协议")
        val index2 = str.indexOf("隐私政策")
        val string = SpannableString(str)
        string.setSpan(
            UrlClickableSpan("https://www.company.example/protocol/user-protocol.html", R.color.purple),
            index1,
            index1 + 4,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        string.setSpan(
            UrlClickableSpan("https://www.company.example/protocol/privacy-protocol.html", R.color.purple),
            index2,
            index2 + 4,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvMsg.text = string
        // LinkMovementMethod lets the spans receive taps; the transparent highlight hides the
        // press colour.
        binding.tvMsg.movementMethod = LinkMovementMethod.getInstance()
        binding.tvMsg.highlightColor = getResColor(R.color.transparent)

        // 关闭
        binding.tvCancel.setOnClickListener { onBackClick(it)}

        // 微信授权登录
        binding.tvAgree.setOnClickListener { onWechatLoginClick(it)}

        // 微信授权code返回
        val liveData = ViewModelCache.getOrCreate("WXEntryActivity")
        liveData?.observe(this) { model ->
            val errorBean = model as ErrorBean
            if (errorBean.type == "failed") {
                showToastDialog(errorBean.error)
                dismissLoadDialog()
                ViewModelCache.remove("WXEntryActivity")
                finish()
                return@observe
            }

            // On a non-failed result the error field carries the authorization code; an empty one
            // skips login.
            val code = errorBean.error
            if (code.isNotEmpty()) {
                // 登录
                viewModel.loginWithWechatCode(code)
            }
            // Reached only for non-failed results. A failure removes the entry before finishing.
            ViewModelCache.remove("WXEntryActivity")
        }

        // 有openid返回表示微信未绑定过后台账号，进入账号绑定页面
        viewModel.openId.observe(this) { data ->
            dismissLoadDialog()
            if (data.isNotEmpty()) {
                val bundle = Bundle()
                bundle.putString("openid", data)
                startActivityWithBundle(AccountBindingActivity::class.java, bundle)
            }
            finish()
        }

        // 微信已绑定过后台账号则进入到这里，登录成功返回
        viewModel.login.observe(this) { _ ->
            dismissLoadDialog()
            val refreshData = ViewModelCache.getOrCreate("LocalLoginActivity")
            refreshData?.postValue("refresh")
            finish()
        }
    }

    override fun getViewModelClass(): Class<LoginViewModel2> {
        return LoginViewModel2::class.java
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onWechatLoginClick(view: View) {
        if (!isClickInterval()) return

        // Hides the dialog content while the load indicator is shown and WeChat takes over.
        binding.constraintLayout.visibility = View.INVISIBLE
        showLoad()

        sendWechatAuth()
    }

    fun sendWechatAuth() {
        // 执行到WXEntryActivity中去
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        // sendReq returning false is reported as WeChat not being found, and the screen closes.
        if (!AppUtils.getWxApi().sendReq(req)) {
            showToastDialog("未找到微信程序")
            dismissLoadDialog()
            finish()
        }
    }
}

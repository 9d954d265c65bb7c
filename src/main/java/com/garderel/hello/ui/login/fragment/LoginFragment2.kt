/*
 * Runs a phone-and-password login screen that shares LoginViewModel2 with the other login
 * fragments. Taps on the login button go through loginWithPhone, which checks the form and then
 * starts a password login. The forgot-password and code-login links only pass a mode string to
 * setAccount. The WeChat path has three steps: a protocol dialog opens, WeChatProtocolListener
 * waits for Determine, and then showHostLoad runs before sendWeChatAuth sends the SDK request.
 */
package com.garderel.hello.ui.login.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.AppUtils
import app.binding.PasswordLoginBinding
import app.bridge.Operation
import app.bridge.OperationCallback
import dialog.WeChatProtocolDialog
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.garderel.hello.base.BaseViewModelFragment
import com.garderel.hello.ui.h5.EmbeddedWebActivity
import com.garderel.hello.viewmodel.LoginViewModel2

class LoginFragment2 : BaseViewModelFragment<LoginViewModel2>() {
    /**
     * This is assigned in createContentView, so reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: PasswordLoginBinding

    override fun getViewModelClass(): Class<LoginViewModel2> {
        return LoginViewModel2::class.java
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = PasswordLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 用户协议
        binding.tvUserAgreement.setOnClickListener {
            this.onUserProtocolClick(it)
        }

        // 隐私协议
        binding.tvPrivacyAgreement.setOnClickListener {
            this.onPrivacyProtocolClick(it)
        }

        // 忘记密码
        binding.tvForgotPassword.setOnClickListener {
            this.onForgetClick(it)
        }

        // 验证码登录
        binding.tvCode.setOnClickListener {
            this.onSendCodeClick(it)
        }

        // Despite the name, pwd carries the phone number that onSendCodeClick stored
        // through setPassword, so it refills the phone field.
        viewModel.pwd.observe(viewLifecycleOwner, Observer {
            binding.etPhonetic.setText(it)
        })

        binding.ivWeChat.setOnClickListener {
            this.onWeChatLoginClick(it)
        }

        binding.tvLogin.setOnClickListener {
            this.onLoginClick(it)
        }
    }

    private fun onProtocolDetermined() {
        this.sendWeChatAuth()
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so each tap shows at most one
     * toast. For example, an empty phone with the box unchecked shows only the agreement toast. A
     * five-character password fails the length check, while "123456" passes.
     */
    private fun loginWithPhone() {
        val phone = binding.etPhonetic.text.toString()
        val password = binding.etPassword.text.toString()
        if (!binding.cbAgreement.isChecked) {
            showToast("请先阅读并同意用户隐私协议")
            return
        }
        if (phone.isEmpty()) {
            showToast("手机号不能为空")
            return
        }
        if (!AppUtils.isPhoneNumber(phone)) {
            showToast("手机号格式不正确")
            return
        }
        if (password.isEmpty()) {
            showToast("密码不能为空")
            return
        }
        if (password.length < 6) {
            showToast("密码不能少于6位")
            return
        }
        // The loading indicator appears only after every check has passed.
        showHostLoad()
        viewModel.loginWithPassword(phone, password)
    }

    private fun onUserProtocolClick(view: View) {
        this.launchActivityWithUrl(EmbeddedWebActivity::class.java,"https://app.example/protocol/user-protocol.html")
    }

    private fun onPrivacyProtocolClick(view: View) {
        this.launchActivityWithUrl(EmbeddedWebActivity::class.java,"https://app.example/protocol/privacy-protocol.html")
    }

    private fun onForgetClick(view: View) {
        // No form input is sent here; only the mode string changes.
        viewModel.setAccount("forget")
    }

    private fun onSendCodeClick(view: View) {
        // Stores the typed phone number before switching to "code", so the field can be refilled
        // when pwd emits.
        viewModel.setPassword(binding.etPhonetic.text.toString())
        viewModel.setAccount("code")
    }

    private fun onWeChatLoginClick(view: View) {
        // The dialog is shown on childFragmentManager. No auth request is sent until the listener
        // receives Determine.
        val dialog = WeChatProtocolDialog()
        dialog.setListener(WeChatProtocolListener())
        dialog.show(childFragmentManager, "weChatProtocolDialog")
    }

    private fun onLoginClick(view: View) {
        this.loginWithPhone()
    }

    private fun sendWeChatAuth() {
        val request = SendAuth.Req()
        request.scope = "snsapi_userinfo"
        request.state = "wechat_sdk_demo_test"
        // When sendReq returns false, the loading indicator that the listener showed just before
        // is dismissed here. Without that, it would stay on screen.
        if (!AppUtils.getWxApi().sendReq(request)) {
            showToast("未找到微信程序")
            dismissHostLoad()
        }
    }

    /**
     * This is an inner class, so it can call the fragment's showHostLoad and onProtocolDetermined.
     * Every Operation other than Determine is ignored.
     */
    inner class WeChatProtocolListener : OperationCallback {
        override fun reportOperationEvent(operation: Operation) {
            super.reportOperationEvent(operation)
            when (operation) {
                Operation.Determine -> {
                    showHostLoad()
                    onProtocolDetermined()
                }
                else -> {

                }
            }
        }
    }
}

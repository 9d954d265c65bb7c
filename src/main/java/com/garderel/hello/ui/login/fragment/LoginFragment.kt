/*
 * Runs the phone and SMS-code login screen, with switches to password login and WeChat login.
 * Tapping tvCode validates the phone, calls sendSmsCode and starts the countdown. codePhone then
 * supplies captchaId, which login needs along with the agreement checkbox, a valid phone and a
 * six-digit code before it shows the host loading state and calls loginWithSmsCode. The WeChat
 * icon opens a protocol dialog. Only its Determine event shows loading and sends a SendAuth
 * request, and loading is dismissed again if the request cannot be sent. The password switch hands
 * the phone field's text to the view model.
 */
package com.garderel.hello.ui.login.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.AppUtils
import app.binding.CodeLoginBinding
import app.bridge.Operation
import app.bridge.OperationCallback
import dialog.WeChatProtocolDialog
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.garderel.hello.base.BaseViewModelFragment
import com.garderel.hello.ui.h5.EmbeddedWebActivity
import com.garderel.hello.view.ResendCountDownTimer
import com.garderel.hello.viewmodel.LoginViewModel2

class LoginFragment : BaseViewModelFragment<LoginViewModel2>() {

    private lateinit var binding: CodeLoginBinding
    /**
     * Empty until codePhone emits; login rejects an empty value even when a code was typed.
     */
    private var captchaId: String = ""
    /**
     * Created on first use inside requestCode, after createContentView has set binding, so the
     * lateinit access is already valid.
     */
    private val countDownTimer by lazy {
        ResendCountDownTimer(60*1000,1000,binding.tvCode)
    }

    override fun getViewModelClass(): Class<LoginViewModel2> {
        return LoginViewModel2::class.java
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = CodeLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvUserAgreement.setOnClickListener(this::onUserProtocolClick)
        binding.tvPrivacyAgreement.setOnClickListener(this::onPrivacyProtocolClick)

        binding.tvCode.setOnClickListener(this::onSendCodeClick)
        // The latest emission wins, so after several requests only the newest id is used.
        viewModel.codePhone.observe(viewLifecycleOwner) {
            captchaId = it.id
        }

        binding.tvPassword.setOnClickListener(this::onPasswordLoginClick)
        // Whatever pwd emits replaces the text in the phone field.
        viewModel.pwd.observe(viewLifecycleOwner){
            binding.etPhonetic.setText(it)
        }

        binding.ivWeChat.setOnClickListener(this::onWeChatLoginClick)
        binding.tvLogin.setOnClickListener(this::onLoginClick)
    }


    private fun onUserProtocolClick(view: View){
        launchActivityWithUrl(EmbeddedWebActivity::class.java,"https://legal.example/protocol/user-protocol.html")
    }

    private fun onPrivacyProtocolClick(view: View){
        launchActivityWithUrl(EmbeddedWebActivity::class.java,"https://legal.example/protocol/privacy-protocol.html")
    }

    private fun onSendCodeClick(view: View){
      requestCode()
    }

    /**
     * 密码登录
     */
    private fun onPasswordLoginClick(view: View){
        // setPassword receives the phone field text first, and then the account is switched to
        // "password".
        viewModel.setPassword(binding.etPhonetic.text.toString())
        viewModel.setAccount("password")
    }

    /**
     * 微信第三方登录
     */
    private fun onWeChatLoginClick(view: View){
        val protocolDialog = WeChatProtocolDialog().apply {
            // The listener is attached before show so the dialog's Determine event can reach this
            // fragment.
            listener = WeChatProtocolListener(this@LoginFragment)
        }
        protocolDialog.show(childFragmentManager,"weChatProtocolDialog")
    }

    /**
     * A nested class that holds the fragment explicitly. Only Operation.Determine triggers loading
     * and the auth request; any other operation just goes to the interface default.
     */
    class WeChatProtocolListener constructor(private val fragment: LoginFragment): OperationCallback {

        override fun reportOperationEvent(operation: Operation) {
            super.reportOperationEvent(operation)
            if(operation == Operation.Determine){
                fragment.showHostLoad()
                fragment.sendWeChatAuthRequest()
            }
        }

        override fun reportOperation(operation: Operation, content: String) {
            // Only delegates to the interface default; the content string is not used here.
            super.reportOperation(operation, content)
        }
    }

    private fun onLoginClick(view: View){
        login()
    }

    /**
     * 验证手机号，请求验证码
     * */
    private fun requestCode(){
        val phone = binding.etPhonetic.text.toString()
        if (phone.isEmpty()) {
            showToast("手机号不能为空")
            return
        }
        if (!AppUtils.isPhoneNumber(phone)) {
            showToast("手机号格式不正确")
            return
        }
        viewModel.sendSmsCode(phone)
        countDownTimer.start()
    }

    private fun sendWeChatAuthRequest(){
        val req = SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "wechat_sdk_demo_test"
        }
        // When sendReq returns false the loading state shown on Determine is dismissed here; when
        // it returns true the loading state stays shown.
        if (!AppUtils.getWxApi().sendReq(req)) {
            showToast("未找到微信程序")
            dismissHostLoad()
        }
    }

    /**
     * The checks run in a fixed order and the first failure shows its toast and stops. With the
     * box checked, phone valid and code "12345", the code is non-empty but has length 5, so the
     * six-digit toast appears.
     */
    fun login(){
        val code: String = binding.etCode.text.toString()
        val phone = binding.etPhonetic.text.toString()
        val isChecked = binding.cbAgreement.isChecked
        // The agreement is checked before any field, so an unchecked box hides every other error.
        if (!isChecked) {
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
        if (code.isEmpty()) {
            showToast("验证码不能为空")
            return
        }
        if(code.length != 6){
            showToast("请输入6位验证码")
            return
        }
        if(captchaId.isEmpty()){
            showToast("验证码错误")
            return
        }
        // The loading state is shown only once every check has passed, right before the login
        // request.
        showHostLoad()
        viewModel.loginWithSmsCode(phone, code, captchaId)
    }

}

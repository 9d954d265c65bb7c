/*
 * Links a phone number to the "openid" string passed in the arguments, after the phone is proven
 * by an SMS code. Tapping the code label validates the phone, asks the view model to send a code
 * and starts the resend countdown. The view model's codePhone emission supplies the id saved in
 * captchaId. Confirm re-validates the phone, checks the code and captchaId, then calls
 * bindWechatAccount with the phone, captchaId, code and openId. A code must therefore be
 * requested, and codePhone must emit, before confirm gets through.
 */
package com.garderel.hello.ui.login.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.AppUtils
import app.binding.FragmentBindMobileBinding
import com.garderel.hello.base.BaseViewModelFragment
import com.garderel.hello.view.ResendCountDownTimer
import com.garderel.hello.viewmodel.LoginViewModel2

class BindPhoneFragment : BaseViewModelFragment<LoginViewModel2>() {

    private lateinit var binding: FragmentBindMobileBinding
    /**
     * Built lazily on the first successful send-code tap, by which time binding has been inflated;
     * it is given 60*1000, 1000 and the code label.
     */
    private val countDownTimer by lazy {
        ResendCountDownTimer(60*1000,1000,binding.codeLabel)
    }

    /**
     * Without arguments or that key, openId keeps this default.
     */
    private var openId: String = ""
    /**
     * Stays empty until codePhone emits, and submitBind refuses to bind while it is empty.
     */
    private var captchaId: String = ""

    override fun getViewModelClass(): Class<LoginViewModel2> {
        return LoginViewModel2::class.java
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentBindMobileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            openId = it.getString("openid", "")
        }

        binding.backButton.setOnClickListener(this::onBackClick)
        binding.codeLabel.setOnClickListener(this::onSendCodeClick)
        // Each emission overwrites captchaId, so the most recent code request's id is the one sent
        // with the bind.
        viewModel.codePhone.observe(viewLifecycleOwner) {
            captchaId = it.id
        }

        binding.confirmButton.setOnClickListener(this::onBindClick)
    }

    private fun onBackClick(view: View){
        parentFragmentManager.popBackStack()
    }

    private fun onSendCodeClick(view: View){
        requestCode()
    }

    private fun onBindClick(view: View){
        submitBind()
    }

    /**
     * 验证手机号，请求验证码
     * */
    private fun requestCode(){
        // A failed check shows a toast and returns, so no SMS is sent and the countdown does not
        // start.
        val phone = binding.phoneticInput.text.toString()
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

    private fun submitBind(){
        val phone = binding.phoneticInput.text.toString()
        if (phone.isEmpty()) {
            showToast("手机号不能为空")
            return
        }
        if (!AppUtils.isPhoneNumber(phone)) {
            showToast("手机号格式不正确")
            return
        }
        val code: String = binding.codeInput.text.toString()
        if (code.isEmpty()) {
            showToast("验证码不能为空")
            return
        }
        // The user may type a code without having requested one; this catches that case because
        // captchaId is set only by codePhone.
        if(captchaId.isEmpty()){
            showToast("验证码错误")
            return
        }
        viewModel.bindWechatAccount(phone, captchaId, code, openId)
    }

}

/*
 * Lets the user enter the SMS code for the number held in LoginViewModel2 and submit it for login.
 * A 60-second resend countdown starts when the view is created and restarts on every resend. The
 * code id needed for submission comes from whichever of codePhone or code emitted last, and the
 * phone number is taken only from phonetic values of at least 11 characters.
 */
package com.garderel.hello.ui.login.other.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.AppUtils
import com.garderel.hello.base.BaseViewModelFragment
import com.garderel.hello.view.CodeCountDownTimer
import com.garderel.hello.viewmodel.LoginViewModel2
import app.binding.InputCodeBinding

class VerifyCodeFragment : BaseViewModelFragment<LoginViewModel2>() {
    private lateinit var binding: InputCodeBinding
    private var phoneNumber = ""
    private var codeId = ""
    // 60 second resend countdown, ticking every second
    private val countdownTimer: CodeCountDownTimer by lazy {
        CodeCountDownTimer(60000L, 1000L, binding.tvCode)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = InputCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        countdownTimer.start()
        viewModel.phonetic.observe(viewLifecycleOwner) {
            // Example: "13812345678" is shown as "+86 138 1234 5678". Shorter values leave
            // phoneNumber empty, which submitCode then rejects.
            if (it.length >= 11) {
                val str = it.subSequence(0, 3).toString() + " " + it.subSequence(3, 7).toString() + " " + it.subSequence(7, 11).toString()
                phoneNumber = it
                binding.tvNumber.text = "+86 $str"
            }
        }
        // 重发的验证码 id 由 codePhone 返回（先注册，进入页面时以 code 的 id 为准）
        viewModel.codePhone.observe(viewLifecycleOwner) { codeId = it.id }
        viewModel.code.observe(viewLifecycleOwner) {
            codeId = it.id
        }
        binding.tvBack.setOnClickListener { onBackClicked(it) }
        binding.tvCode.setOnClickListener { onSendCodeClicked(it) }
        binding.tvLogin.setOnClickListener { onSubmitClicked(it) }
    }

    private fun onBackClicked(view: View) {
        if (!isClickInterval()) return
        viewModel.setAccount("popBackStack")
    }

    private fun onSendCodeClicked(view: View) {
        if (!isClickInterval()) return
        // The code is resent to phoneNumber without validating it, and the countdown restarts at
        // once.
        viewModel.sendSmsCode(phoneNumber)
        countdownTimer.start()
    }

    private fun onSubmitClicked(view: View) {
        if (!isClickInterval()) return
        submitCode()
    }

    /**
     * Validation runs in order: number present and well formed, code non-empty and exactly six
     * characters, then codeId set. Loading is shown only after every check passes.
     */
    private fun submitCode() {
        val code = binding.etCode.text.toString()
        if (phoneNumber.isEmpty()) {
            showToast("手机号不能为空")
            return
        }
        if (!AppUtils.isPhoneNumber(phoneNumber)) {
            showToast("手机号格式不正确")
            return
        }
        if (code.isEmpty()) {
            showToast("验证码不能为空")
            return
        }
        if (code.length != 6) {
            showToast("请输入6位验证码")
            return
        }
        if (codeId.isEmpty()) {
            showToast("验证码错误")
            return
        }
        showHostLoad()
        viewModel.loginWithSmsCode(phoneNumber, code, codeId)
    }

    override fun getViewModelClass(): Class<LoginViewModel2> {
        return LoginViewModel2::class.java
    }
}

/*
 * Runs a form that sends an SMS code to a phone number and then submits the phone, code id, code
 * and a new password through resetPassword. sendCode checks the phone, requests the code and
 * starts a resend countdown on tvCode. The code id arrives later through codePhone and is saved in
 * codeId, which register requires. Any value emitted by errorMsg pops this fragment off the back
 * stack.
 */
package com.garderel.hello.ui.login.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.AppUtils
import app.binding.ForgetPasswordBinding
import com.garderel.hello.base.BaseViewModelFragment
import com.garderel.hello.view.ResendCountDownTimer
import com.garderel.hello.viewmodel.LoginViewModel2

class RegisterFragment : BaseViewModelFragment<LoginViewModel2>() {
    private lateinit var binding: ForgetPasswordBinding
    /**
     * This stays empty until codePhone emits, and register refuses to submit while it is empty.
     */
    private var codeId = ""

    /**
     * Because this is lazy, binding.tvCode is read on the first send, which comes after
     * createContentView. The countdown lasts 60 000 ms with a tick every 1000 ms, which gives 60
     * ticks, and one timer is kept per fragment instance.
     */
    private val countDownTimer by lazy {
        ResendCountDownTimer(60 * 1000, 1000, binding.tvCode)
    }

    override fun getViewModelClass(): Class<LoginViewModel2> {
        return LoginViewModel2::class.java
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = ForgetPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tvBack.setOnClickListener {
            this.onBackClick(it)
        }

        binding.tvCode.setOnClickListener {
            this.onSendCodeClick(it)
        }

        viewModel.codePhone.observe(viewLifecycleOwner, Observer {
            this.setCodeId(it.id)
        })

        binding.tvConfirm.setOnClickListener {
            this.onRegisterClick(it)
        }

        // The value itself is never read; any emission goes back to the previous screen.
        viewModel.errorMsg.observe(viewLifecycleOwner, Observer {
            this.parentFragmentManager.popBackStack()
        })
    }

    private fun setCodeId(id: String) {
        this.codeId = id
    }

    private fun onBackClick(view: View) {
        this.parentFragmentManager.popBackStack()
    }

    private fun onSendCodeClick(view: View) {
        this.sendCode()
    }

    private fun onRegisterClick(view: View) {
        this.register()
    }

    private fun sendCode() {
        val phoneNumber = binding.etPhonetic.text.toString()
        if (phoneNumber.isEmpty()) {
            showToast("手机号不能为空")
            return
        }
        if (!AppUtils.isPhoneNumber(phoneNumber)) {
            showToast("手机号格式不正确")
            return
        }

        viewModel.sendSmsCode(phoneNumber)

        // The countdown starts as soon as the request is issued, without waiting for codePhone to
        // deliver an id.
        this.countDownTimer.start()
    }

    /**
     * Each check returns at the first failure with one toast. The phone is checked first, then
     * that the code is not empty, then that codeId has arrived, then the length of each password,
     * and equality last. For example, "123456" and "1234567" both pass the length checks but fail
     * the equality check.
     */
    private fun register() {
        val phoneNumber = binding.etPhonetic.text.toString()
        if (phoneNumber.isEmpty()) {
            showToast("手机号不能为空")
            return
        }
        if (!AppUtils.isPhoneNumber(phoneNumber)) {
            showToast("手机号格式不正确")
            return
        }

        val code = binding.etCode.text.toString()
        if (code.isEmpty()) {
            showToast("验证码不能为空")
            return
        }
        // This is checked after the typed code, so an empty code field is reported before a
        // missing code id.
        if (codeId.isEmpty()) {
            showToast("验证码错误")
            return
        }

        val password = binding.etPassword.text.toString()
        if (password.isEmpty()) {
            showToast("登录密码不能为空")
            return
        }
        if (password.length < 6) {
            showToast("登录密码不能少于6位")
            return
        }

        val rePassword = binding.etConfirmPassword.text.toString()
        if (rePassword.isEmpty()) {
            showToast("重复密码不能为空")
            return
        }
        if (rePassword.length < 6) {
            showToast("重复密码不能少于6位")
            return
        }

        if (password != rePassword) {
            showToast("两次密码不相同")
            return
        }

        // codeId holds the last id that codePhone emitted, sent together with the code the user
        // typed.
        viewModel.resetPassword(phoneNumber, codeId, code, password)
    }
}

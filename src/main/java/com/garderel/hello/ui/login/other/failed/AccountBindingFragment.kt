/*
 * Binds a phone number to the openid received in its arguments, using an SMS code.
 * requestVerifyCode asks the view model for a code and starts a countdown on the code button. The
 * codePhone observer stores the returned id in codeId. submitBindAccount then sends the phone,
 * codeId, the typed code and openId to bindWechatAccount. The phone field is reformatted as the
 * user types, and spaces are removed before every validation.
 */
package com.garderel.hello.ui.login.other.failed

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.AppUtils
import app.binding.AccountBindingBinding
import com.garderel.hello.base.BaseViewModelFragment
import com.garderel.hello.view.CodeCountDownTimer
import com.garderel.hello.viewmodel.LoginViewModel2

class AccountBindingFragment : BaseViewModelFragment<LoginViewModel2>() {

    override fun getViewModelClass(): Class<LoginViewModel2> = LoginViewModel2::class.java

    private lateinit var binding: AccountBindingBinding

    /**
     * Lazy creation defers construction until the first code request, after binding is set. It
     * takes a 60 000 ms total, a 1 000 ms step and the code button.
     */
    private val countDownTimer by lazy {
        CodeCountDownTimer(60 * 1000L, 1000L, binding.tvCode)
    }

    /**
     * Stays empty until codePhone emits, so submitting before a code response is rejected.
     */
    private var codeId: String = ""

    private var openId: String = ""

    private fun updatePhoneText(phone: StringBuffer) {
        binding.etPhonetic.setText(phone.toString())
        // setText fires afterTextChanged again. That nested pass finds the space already in place
        // and makes no further change.
        binding.etPhonetic.setSelection(phone.length)
    }

    private fun requestVerifyCode() {
        val phone = binding.etPhonetic.text.toString().replace(" ", "")
        if(phone.isEmpty()) {
            showToast("手机号不能为空")
            return
        }
        if(!AppUtils.isPhoneNumber(phone)) {
            showToast("手机号格式不正确")
            return
        }
        viewModel.sendSmsCode(phone)
        // The countdown starts as soon as the request is issued, without waiting for a reply.
        countDownTimer.start()
    }

    private fun submitBindAccount() {
        val phone = binding.etPhonetic.text.toString().replace(" ", "")
        if(phone.isEmpty()) {
            showToast("手机号不能为空")
            return
        }
        if(!AppUtils.isPhoneNumber(phone)) {
            showToast("手机号格式不正确")
            return
        }
        val code = binding.etCode.text.toString()
        if(code.isEmpty()) {
            showToast("验证码不能为空")
            return
        }
        // This catches a typed code when no code request has been answered yet.
        if(codeId.isEmpty()) {
            showToast("验证码错误")
            return
        }
        viewModel.bindWechatAccount(phone, codeId, code, openId)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = AccountBindingBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            openId = it.getString("openid", "")
        }
        // Keeps the phone number grouped as "XXX XXXX XXXX" while typing
        binding.etPhonetic.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                val stringBuffer = StringBuffer(editable)
                // For example, typing "1381" gives length 4 with '1' at index 3, so a space is
                // inserted to give "138 1". Backspacing to "138 " gives length 4 with a space at
                // index 3, so the space is removed to leave "138".
                if (editable.length >= 4) {
                    if (editable.toString().toCharArray()[3] != ' ') {
                        stringBuffer.insert(3, ' ')
                        updatePhoneText(stringBuffer)
                    } else if (editable.length == 4) {
                        stringBuffer.deleteCharAt(3)
                        updatePhoneText(stringBuffer)
                    }
                }
                // For example, "138 12345" has '5' at index 8 and becomes "138 1234 5".
                if (editable.length >= 9) {
                    if (editable.toString().toCharArray()[8] != ' ') {
                        stringBuffer.insert(8, ' ')
                        updatePhoneText(stringBuffer)
                    } else if (editable.length == 9) {
                        stringBuffer.deleteCharAt(8)
                        updatePhoneText(stringBuffer)
                    }
                }
            }

        })

        binding.tvBack.setOnClickListener {
            if(!isClickInterval()) {
                return@setOnClickListener
            }
            viewModel.setAccount("popBackStack")
        }

        binding.tvCode.setOnClickListener {
            if(!isClickInterval()) {
                return@setOnClickListener
            }
            requestVerifyCode()
        }

        // Only the id is kept. It is sent later with the typed code.
        viewModel.codePhone.observe(viewLifecycleOwner) {
            codeId = it.id
        }

        binding.tvLogin.setOnClickListener {
            if(!isClickInterval()) {
                return@setOnClickListener
            }
            submitBindAccount()
        }
    }

}

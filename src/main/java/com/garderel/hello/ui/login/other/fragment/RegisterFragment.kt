/*
 * Collects a phone number, an SMS code and a password entered twice, and hands them to the view
 * model's resetPassword. The phone field regroups digits with spaces as the user types, and
 * sendCode and submitRegistration both strip those spaces before validating. sendCode asks the
 * view model for an SMS code and starts a countdown on the code button. submitRegistration refuses
 * to submit until the codePhone LiveData has supplied a code id, so a code must be requested
 * first. Every click handler returns early when isClickInterval() is false.
 */
package com.garderel.hello.ui.login.other.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.AppUtils
import app.binding.RetrievePasswordBinding
import com.garderel.hello.R
import com.garderel.hello.base.BaseViewModelFragment
import com.garderel.hello.view.CodeCountDownTimer
import com.garderel.hello.viewmodel.LoginViewModel2

class RegisterFragment : BaseViewModelFragment<LoginViewModel2>() {

    private var mState = true  // 密码是否隐藏
    private var mNewPasswordState = true  // 重复密码是否隐藏
    private lateinit var binding: RetrievePasswordBinding
    override fun getViewModelClass() = LoginViewModel2::class.java
    /**
     * Stays empty until codePhone emits, and submitRegistration refuses to submit while it is
     * empty.
     */
    private var codeId = ""

    /**
     * Lazy, so binding is already assigned when the timer is first built inside sendCode; it runs
     * 60 000 ms with 1 000 ms ticks on tvCode.
     */
    private val countDownTimer by lazy { CodeCountDownTimer(60 * 1000, 1000, binding.tvCode) }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // binding must be assigned here, because onViewCreated and the lazy timer read it.
        binding = RetrievePasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 密码可见切换
        binding.ivPassword.setOnClickListener {
            if (!isClickInterval()) return@setOnClickListener
            // mState true means the password is masked, so each click flips it and then picks the
            // matching icon and transformation.
            mState = !mState
            if (mState) {
                binding.ivPassword.setImageResource(R.drawable.ic_hide_password)
                binding.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            } else {
                binding.ivPassword.setImageResource(R.drawable.ic_show_password)
                binding.etPassword.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
            }
            // Puts the cursor back at the end of the text after the transformation changes.
            binding.etPassword.setSelection(binding.etPassword.length())
        }
        binding.ivNewPassword.setOnClickListener {
            if (!isClickInterval()) return@setOnClickListener
            // Tracks the repeat field on its own, so the two fields can be shown or hidden
            // independently.
            mNewPasswordState = !mNewPasswordState
            if (mNewPasswordState) {
                binding.ivNewPassword.setImageResource(R.drawable.ic_hide_password)
                binding.etNewPassword.transformationMethod =
                    PasswordTransformationMethod.getInstance()
            } else {
                binding.ivNewPassword.setImageResource(R.drawable.ic_show_password)
                binding.etNewPassword.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
            }
            binding.etNewPassword.setSelection(binding.etNewPassword.length())
        }
        //限制手机号输入格式为 3-4-4 分组，以空格分隔
        binding.etPhonetic.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // Typing "1381" gives length 4 with chars[3]='1', so a space goes in to make "138 1".
            // setText calls this method again; the text now has a space at index 3, so it makes no
            // further change.
            override fun afterTextChanged(s: Editable) {
                val stringBuffer = StringBuffer(s)
                if (s.length >= 4) {
                    val chars = s.toString().toCharArray()
                    if (chars[3] != ' ') {
                        stringBuffer.insert(3, ' ')
                        binding.etPhonetic.setText(stringBuffer.toString())
                        binding.etPhonetic.setSelection(stringBuffer.length)
                    } else if (s.length.toInt() == 4) {
                        stringBuffer.deleteCharAt(3)
                        binding.etPhonetic.setText(stringBuffer.toString())
                        binding.etPhonetic.setSelection(stringBuffer.length)
                    }
                }
                // The second space comes at index 8: "138 12345" becomes "138 1234 5", and "138
                // 1234 " shrinks back to "138 1234".
                if (s.length >= 9) {
                    val chars = s.toString().toCharArray()
                    if (chars[8] != ' ') {
                        stringBuffer.insert(8, ' ')
                        binding.etPhonetic.setText(stringBuffer.toString())
                        binding.etPhonetic.setSelection(stringBuffer.length)
                    } else if (s.length == 9) {
                        stringBuffer.deleteCharAt(8)
                        binding.etPhonetic.setText(stringBuffer.toString())
                        binding.etPhonetic.setSelection(stringBuffer.length)
                    }
                }
            }

        })
        binding.tvBack.setOnClickListener {
            if (!isClickInterval()) return@setOnClickListener
            // Passes the string "popBackStack" to the view model instead of navigating from this
            // fragment.
            viewModel.setAccount("popBackStack")
        }
        binding.tvCode.setOnClickListener {
            if (!isClickInterval()) return@setOnClickListener
            sendCode()
        }

        // Keeps the latest code id from codePhone, scoped to the view lifecycle.
        viewModel.codePhone.observe(viewLifecycleOwner) {
            codeId = it.id
        }
        binding.tvLogin.setOnClickListener {
            if (!isClickInterval()) return@setOnClickListener
            submitRegistration()
        }


    }

    private fun sendCode() {
        // Spaces added by the formatter are removed, so "138 1234 5678" is checked as
        // "13812345678".
        val phone = binding.etPhonetic.text.toString().replace(" ", "");
        if (phone.isEmpty()) {
            showToast("手机号不能为空")
            return
        } else if (!AppUtils.isPhoneNumber(phone)) {
            showToast("手机号格式不正确")
            return
        } else {
            viewModel.sendSmsCode(phone)
            // Starts the countdown right after the request is made, without waiting for its
            // result.
            countDownTimer.start()
        }

    }

    private fun submitRegistration() {
        val phone = binding.etPhonetic.text.toString().replace(" ", "");
        if (phone.isEmpty()) {
            showToast("手机号不能为空")
            return
        }
        if (!AppUtils.isPhoneNumber(phone)) {
            showToast("手机号格式不正确")
            return
        }
        val code = binding.etCode.text.toString()
        if (code.isEmpty()) {
            showToast("验证码不能为空")
            return
        }

        // Blocks submission until a code id has come from codePhone, whatever is typed in the code
        // field.
        if (codeId.isEmpty()) {
            showToast("验证码错误")
            return
        }
        val password = binding.etPassword.text.toString()
        if (password.isEmpty()) {
            showToast("登录密码不能为空")
            return
        }
        // Counts characters, so "12345" is rejected and "123456" passes.
        if (password.length < 6) {
            showToast("登录密码不能少于6位")
            return
        }
        val repeatPassword = binding.etNewPassword.text.toString()
        if (repeatPassword.isEmpty()) {
            showToast("重复密码不能为空")
            return
        }
        if (repeatPassword.length < 6) {
            showToast("重复密码不能少于6位")
            return
        }
        // Checked only after both lengths pass, so a mismatch is reported last.
        if (password != repeatPassword) {
            showToast("两次密码不相同")
            return
        }

        // Sends the space-free phone, the stored code id, the typed code and the password.
        viewModel.resetPassword(phone,codeId, code, password)

    }
}

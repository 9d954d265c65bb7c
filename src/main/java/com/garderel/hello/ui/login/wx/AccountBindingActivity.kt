/*
 * Links a WeChat openid to an account verified by phone number and SMS code. initData reads the
 * openid from the launching intent, reformats the phone field as the user types, and wires the
 * buttons and LiveData observers. Sending a code validates the phone, asks the view model for an
 * SMS and starts a 60-second countdown on the code button. The codePhone reply supplies verifyId,
 * which submitting requires, so a code must be requested before binding. A successful bind posts
 * "refresh" to the "LocalLoginActivity" cache entry and closes the screen.
 */
package com.garderel.hello.ui.login.wx

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.AppUtils
import app.binding.AccountBindingBinding
import app.util.ViewModelCache
import com.garderel.hello.R
import com.garderel.hello.base.BaseMVVMActivity
import com.garderel.hello.view.CodeCountDownTimer
import com.garderel.hello.viewmodel.LoginViewModel2

class AccountBindingActivity : BaseMVVMActivity<LoginViewModel2>() {

    private lateinit var binding: AccountBindingBinding

    /**
     * Lazy, so binding.tvCode is read only on first use, after getContentView has inflated
     * binding; the countdown runs 60000 ms in 1000 ms ticks.
     */
    private val countDownTimer by lazy {
        CodeCountDownTimer(60000, 1000, binding.tvCode)
    }

    /**
     * Stays empty until codePhone emits, and submitBinding refuses to bind while it is empty.
     */
    private var verifyId = ""

    /**
     * Left empty when the intent carries no extras or no "openid" key.
     */
    private var openid = ""

    override fun getContentView(): View {
        binding = AccountBindingBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData(bundle: Bundle?) {
        val b = intent?.extras
        if (b != null) {
            openid = b.getString("openid", "")
        }

        // setFormattedPhone calls setText, which fires this watcher again, so each insert or
        // delete is re-checked on the updated text.
        binding.etPhonetic.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Typing "1381" gives length 4 with '1' at index 3, so a space is inserted: "138 1".
            // Backspacing "138 1" to "138 " leaves a space at index 3 with length 4, so it is
            // removed: "138".
            override fun afterTextChanged(s: Editable) {
                val sb = StringBuffer(s)

                // 结构为"XXX XXXX XXXX"，所以以下进行两次验证是否有更改文本
                if (s.length >= 4) {

                    // 将输入的文本转换为Char数组，以便按下标检查字符
                    val chars = s.toString().toCharArray()

                    // 查找第4个索引是否还是空格。如果不为空格，添加
                    if (chars[3] != ' ') {
                        // 在StringBuffer索引为3的地方插入空格，这是因为按“XXX”键盘的时候，第4个字符为空格
                        sb.insert(3, ' ')
                        setFormattedPhone(sb)
                    } else {
                        // 如果是用户回退文本的时候，长度为4，这时候删除空格
                        if (s.length == 4) {
                            sb.deleteCharAt(3)
                            setFormattedPhone(sb)
                        }
                    }
                }

                // 以下操作是按"XXX XXXX"键盘的时候，第9字符为空格
                if (s.length >= 9) {
                    val chars = s.toString().toCharArray()
                    // Same rule at index 8: "138 12345" becomes "138 1234 5", and "138 1234 "
                    // shrinks back to "138 1234".
                    if (chars[8] != ' ') {
                        sb.insert(8, ' ')
                        setFormattedPhone(sb)
                    } else {
                        if (s.length == 9) {
                            sb.deleteCharAt(8)
                            setFormattedPhone(sb)
                        }
                    }
                }
            }
        })

        binding.tvBack.setOnClickListener { onBackClick(it)}

        binding.tvCode.setOnClickListener { onSendCodeClick(it)}

        viewModel.codePhone.observe(this) { response ->
            verifyId = response.id
        }

        binding.tvLogin.setOnClickListener { onSubmitClick(it)}

        viewModel.login.observe(this) { _ ->
            val liveData = ViewModelCache.getOrCreate("LocalLoginActivity")
            liveData?.postValue("refresh")
            finish()
        }
    }

    override fun setLightStatusBar() {
        super.setLightStatusBar()
        this.window.statusBarColor = getResColor(R.color.white)
    }

    override fun getViewModelClass(): Class<LoginViewModel2> {
        return LoginViewModel2::class.java
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onSendCodeClick(view: View) {
        if (!isClickInterval()) return
        requestVerificationCode()
    }

    private fun onSubmitClick(view: View) {
        if (!isClickInterval()) return
        submitBinding()
    }

    private fun requestVerificationCode() {
        // Spaces added by the watcher are stripped so validation and the request see digits only.
        val phonetic = binding.etPhonetic.text.toString().replace(" ", "")

        if (phonetic.isEmpty()) {
            showToastDialog("手机号不能为空")
            return
        }
        if (!AppUtils.isPhoneNumber(phonetic)) {
            showToastDialog("手机号格式不正确")
            return
        }

        viewModel.sendSmsCode(phonetic)
        // Started as soon as the request is issued, whatever the server later answers.
        countDownTimer.start()
    }

    private fun submitBinding() {
        val phonetic = binding.etPhonetic.text.toString().replace(" ", "")

        if (phonetic.isEmpty()) {
            showToastDialog("手机号不能为空")
            return
        }
        if (!AppUtils.isPhoneNumber(phonetic)) {
            showToastDialog("手机号格式不正确")
            return
        }

        val code = binding.etCode.text.toString()
        if (code.isEmpty()) {
            showToastDialog("验证码不能为空")
            return
        }
        if (verifyId.isEmpty()) {
            showToastDialog("验证码错误")
            return
        }

        // The phone, verifyId, code and openid go to the view model together; the login observer
        // handles success.
        viewModel.bindWechatAccount(phonetic, verifyId, code, openid)
    }

    private fun setFormattedPhone(target: StringBuffer) {
        binding.etPhonetic.setText(target.toString())           // 设置新文本

        // 修改光标的位置
        binding.etPhonetic.setSelection(target.length)
    }
}

/*
 * Collects a phone number and password for login through LoginViewModel2 and sends navigation
 * requests to it as string keys. When the view is created, it builds the agreement checkbox label
 * with two clickable spans. It also wires the phone formatter and click handlers, and copies the
 * view model's phonetic value into the phone field. Every click handler first passes the
 * isClickInterval gate. Login proceeds only after the agreement is checked and the phone and
 * password pass local checks; it then shows the host loading indicator and calls loginWithPassword
 * with a digits-only phone.
 */
package com.garderel.hello.ui.login.other.fragment

import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.AppUtils
import app.binding.FragmentLocalPasswordBinding
import app.util.UrlClickableSpan

import com.garderel.hello.R
import com.garderel.hello.base.BaseViewModelFragment
import com.garderel.hello.viewmodel.LoginViewModel2

class PasswordLoginFragment : BaseViewModelFragment<LoginViewModel2>() {

    /**
     * Toggled by onPasswordVisibilityClicked: true selects masking with
     * PasswordTransformationMethod, false selects HideReturnsTransformationMethod so the text
     * shows.
     */
    private var passwordVisible = true
    /**
     * Assigned in createContentView, which must run before onViewCreated touches any view through
     * it.
     */
    private lateinit var binding: FragmentLocalPasswordBinding

    override fun getViewModelClass(): Class<LoginViewModel2> {
        return LoginViewModel2::class.java
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentLocalPasswordBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val text = "已阅读并同意《用户协议》《隐私政策》"
        // Span bounds come from indexOf on the same literal, so each span covers exactly one
        // bracketed title, brackets included; each end is its start plus the title's length.
        val clickStart1 = text.indexOf("《用户协议》")
        val clickStart2 = text.indexOf("《隐私政策》")
        val clickEnd1 = clickStart1 + "《用户协议》".length
        val clickEnd2 = clickStart2 + "《隐私政策》".length
        val spannableString = SpannableString(text)
        val urlClickableSpan1 = UrlClickableSpan(
            "https://site.example/protocol/user-protocol.html", R.color.purple)
        spannableString.setSpan(urlClickableSpan1, clickStart1, clickEnd1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val urlClickableSpan2 = UrlClickableSpan(
            "https://site.example/protocol/privacy-protocol.html", R.color.purple)
        spannableString.setSpan(urlClickableSpan2, clickStart2, clickEnd2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.cbAgreement.text = spannableString
        // LinkMovementMethod lets taps on the label reach the clickable spans; the transparent
        // highlight color hides the tap highlight.
        binding.cbAgreement.movementMethod = LinkMovementMethod.getInstance()
        binding.cbAgreement.highlightColor = getColor(R.color.transparent)

        binding.ivPassword.setOnClickListener { onPasswordVisibilityClicked(it) }
        // Formats the phone number as "xxx xxxx xxxx" while typing
        binding.etPhonetic.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int,
                                           after: Int) {
            }

            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Trace: typing "1234" gives length 4 with '4' at index 3, so a space is inserted to
            // give "123 4". setText re-enters this watcher, and now index 3 is a space and the
            // length is 5, so nothing changes. Deleting back to "123 " hits the length-4 branch
            // and removes the trailing space. Index 8 works the same way: "123 45678" becomes "123
            // 4567 8".
            override fun afterTextChanged(s: Editable) {
                val stringBuffer = StringBuffer(s)
                if (s.length >= 4) {
                    val absSymbol = s.toString().toCharArray()
                    if (absSymbol[3] != ' ') {
                        stringBuffer.insert(3, ' ')
                        setPasswordText(stringBuffer)
                    } else if (s.length == 4) {
                        stringBuffer.deleteCharAt(3)
                        setPasswordText(stringBuffer)
                    }
                }

                if (s.length >= 9) {
                    val absSymbol = s.toString().toCharArray()
                    if (absSymbol[8] != ' ') {
                        stringBuffer.insert(8, ' ')
                        setPasswordText(stringBuffer)
                    } else if (s.length == 9) {
                        stringBuffer.deleteCharAt(8)
                        setPasswordText(stringBuffer)
                    }
                }
            }
        })

        // A phone value stored by the code-login fragment through setPhonetic arrives here, so the
        // number carries over; setText also runs the formatter above.
        viewModel.phonetic.observe(viewLifecycleOwner) {
            binding.etPhonetic.setText(it)
        }

        binding.tvBack.setOnClickListener { onBackClicked(it) }
        binding.tvForgotPassword.setOnClickListener { onForgotPasswordClicked(it) }
        binding.tvLogin.setOnClickListener { onLoginClicked(it) }
    }

    private fun onPasswordVisibilityClicked(v: View) {
        // isClickInterval comes from the base class; returning early when it is false drops taps
        // that come too soon after the last one.
        if (!isClickInterval()) return
        if (!passwordVisible) {
            passwordVisible = true
            binding.ivPassword.setImageResource(R.drawable.ic_hide_password)
            binding.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            // The cursor is moved to the end of the text after the transformation method is
            // swapped.
            binding.etPassword.setSelection(binding.etPassword.length())
        } else {
            passwordVisible = false
            binding.ivPassword.setImageResource(R.drawable.ic_show_password)
            binding.etPassword.transformationMethod =
                HideReturnsTransformationMethod.getInstance()
            binding.etPassword.setSelection(binding.etPassword.length())

        }
    }

    private fun onBackClicked(v: View) {
        if (!isClickInterval()) return
        // Navigation is requested by writing a string key into the view model; this fragment does
        // not change screens itself.
        viewModel.setAccount("popBackStack")
    }

    private fun onForgotPasswordClicked(v: View) {
        if (!isClickInterval()) return
        viewModel.setAccount("ForgotPassword")
    }

    private fun onLoginClicked(v: View) {
        if (!isClickInterval()) return
        submitPasswordLogin()
    }

    private fun submitPasswordLogin() {
        if (!binding.cbAgreement.isChecked) {
            showToast("请先阅读并同意用户隐私协议")
            return
        }
        // Spaces added by the formatter are stripped before validation, so "123 4567 8901" is
        // checked as "12345678901".
        val phone = binding.etPhonetic.text.toString().replace(" ", "")
        if (phone.isEmpty()) {
            showToast("手机号不能为空")
            return
        }
        if (!AppUtils.isPhoneNumber(phone)) {
            showToast("手机号格式不正确")
            return
        }
        val password = binding.etPassword.text.toString()
        if (password.isEmpty()) {
            showToast("密码不能为空")
            return
        }
        // The length check counts characters, so a five-character password stops here with a
        // toast.
        if (password.length < 6) {
            showToast("密码不能少于6位")
            return
        }

        // Reached only when every check above passes; the outcome of loginWithPassword is not
        // handled in this fragment.
        showHostLoad()
        viewModel.loginWithPassword(phone, password)
    }

    private fun setPasswordText(stringBuffer: StringBuffer) {
        // Puts the cursor at the end of the new text; this setText call re-runs afterTextChanged
        // on the formatted value.
        binding.etPhonetic.setText(stringBuffer.toString())
        binding.etPhonetic.setSelection(stringBuffer.length)
    }

}

/*
 * Collects a phone number for SMS code login, using the same LoginViewModel2 type as the password
 * fragment. It builds the clickable agreement label and the space-inserting phone formatter. On
 * Next it checks the agreement and the phone, stores the digits-only phone with setPhonetic, and
 * calls sendLoginCode. It observes viewModel.code and requests the "InputCode" step on each
 * emission, so navigation follows the code request rather than the button press. Switching to
 * password login stores the phone first so the other fragment can prefill it.
 */
package com.garderel.hello.ui.login.other.fragment

import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.AppUtils
import app.binding.LocalCodeFragmentBinding
import app.util.UrlClickableSpan

import com.garderel.hello.R
import com.garderel.hello.base.BaseViewModelFragment
import com.garderel.hello.viewmodel.LoginViewModel2

class PhoneLoginFragment : BaseViewModelFragment<LoginViewModel2>() {

    private lateinit var binding: LocalCodeFragmentBinding

    override fun getViewModelClass(): Class<LoginViewModel2> {
        return LoginViewModel2::class.java
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = LocalCodeFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val text = "已阅读并同意《用户协议》《隐私政策》"
        // Each span runs from the indexOf result to that index plus the title's length, so it
        // covers exactly one bracketed title, brackets included.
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
        // LinkMovementMethod routes taps on the label to the spans; the transparent highlight
        // color hides the tap highlight.
        binding.cbAgreement.movementMethod = LinkMovementMethod.getInstance()
        binding.cbAgreement.highlightColor = getColor(R.color.transparent)

        // Formats the phone number as "xxx xxxx xxxx" while typing
        binding.etPhonetic.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int,
                                           after: Int) {
            }

            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Trace: "1234" becomes "123 4"; the nested afterTextChanged from setText then sees a
            // space at index 3 with length 5 and leaves it alone. Backspacing to "123 " removes
            // the lone space. At index 8, "123 45678" becomes "123 4567 8".
            override fun afterTextChanged(s: Editable) {
                val stringBuffer = StringBuffer(s)
                if (s.length >= 4) {
                    val absSymbol = s.toString().toCharArray()
                    if (absSymbol[3] != ' ') {
                        stringBuffer.insert(3, ' ')
                        setPhoneText(stringBuffer)
                    } else if (s.length == 4) {
                        stringBuffer.deleteCharAt(3)
                        setPhoneText(stringBuffer)
                    }
                }

                if (s.length >= 9) {
                    val absSymbol = s.toString().toCharArray()
                    if (absSymbol[8] != ' ') {
                        stringBuffer.insert(8, ' ')
                        setPhoneText(stringBuffer)
                    } else if (s.length == 9) {
                        stringBuffer.deleteCharAt(8)
                        setPhoneText(stringBuffer)
                    }
                }
            }

        })

        binding.tvBack.setOnClickListener { onBackClicked(it) }
        binding.tvLogin.setOnClickListener { onNextClicked(it) }

        // The emitted value is ignored; any emission triggers the request to move to the code
        // input step.
        val smsData = viewModel.code
        smsData.observe(viewLifecycleOwner) {
            viewModel.setAccount("InputCode")
        }

        binding.tvPassword.setOnClickListener { onPasswordLoginClicked(it) }
    }

    private fun onBackClicked(v: View) {
        if (!isClickInterval()) return
        // Back here closes the whole activity, unlike the password fragment, which sends
        // "popBackStack" through the view model.
        requireActivity().finish()
    }

    private fun onNextClicked(v: View) {
        if (!isClickInterval()) return
        submitPhone()
    }

    private fun submitPhone() {
        if (!binding.cbAgreement.isChecked) {
            showToast("请先阅读并同意用户隐私协议")
            return
        }
        // Formatter spaces are removed so AppUtils.isPhoneNumber sees digits only.
        val phone = binding.etPhonetic.text.toString().replace(" ", "")
        if (phone.isEmpty()) {
            showToast("手机号不能为空")
            return
        }
        if (!AppUtils.isPhoneNumber(phone)) {
            showToast("手机号格式不正确")
            return
        }

        // The phone is stored in the view model before the code is requested, so later steps can
        // read it.
        viewModel.setPhonetic(phone)
        viewModel.sendLoginCode(phone)
    }

    private fun onPasswordLoginClicked(v: View) {
        if (!isClickInterval()) return
        // No validation happens here, so an empty or partial number is passed on and the password
        // screen shows whatever was typed.
        val phone = binding.etPhonetic.text.toString().replace(" ", "")
        viewModel.setPhonetic(phone)
        viewModel.setAccount("Password")
    }

    private fun setPhoneText(stringBuffer: StringBuffer) {
        // Moves the cursor to the end of the formatted text; setText re-triggers the watcher,
        // which then finds the spaces already in place.
        binding.etPhonetic.setText(stringBuffer.toString())
        binding.etPhonetic.setSelection(stringBuffer.length)
    }

}

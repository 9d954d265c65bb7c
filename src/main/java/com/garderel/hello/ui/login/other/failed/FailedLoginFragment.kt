/*
 * Shows a phone-number login screen that formats the number as it is typed, turns the two
 * agreement titles in the checkbox label into tappable links, and offers password and WeChat login
 * as alternatives. Phone login and the password switch hand the space-stripped digits to the
 * shared LoginViewModel2, and page changes are requested by passing strings to its setAccount.
 * WeChat login runs in two steps: confirming the protocol dialog sends an auth request to the
 * WeChat app, and the result comes back through the ViewModelCache entry keyed "WXEntryActivity",
 * which is observed here and removed once handled. The host loading indicator shown on confirm is
 * dismissed here only on failure paths.
 */
package com.garderel.hello.ui.login.other.failed

import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.AppUtils
import app.bridge.Operation
import app.bridge.OperationCallback
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.garderel.hello.R
import com.garderel.hello.base.BaseViewModelFragment
import com.garderel.hello.bean.login.ErrorBean
import com.garderel.hello.viewmodel.LoginViewModel2
import app.binding.FragmentLocalMainCodeBinding
import dialog.WeChatProtocolDialog
import app.util.UrlClickableSpan
import app.util.ViewModelCache

class FailedLoginFragment : BaseViewModelFragment<LoginViewModel2>() {
    private lateinit var binding: FragmentLocalMainCodeBinding

    /**
     * Forwards the protocol dialog's callback to the fragment; only Determine starts loading and
     * the auth request, and every other operation is ignored.
     */
    private class ProtocolDialogListener(private val fragment: FailedLoginFragment) : OperationCallback {
        override fun reportOperationEvent(operation: Operation) {
            super.reportOperationEvent(operation)
            when (operation) {
                Operation.Determine -> {
                    fragment.showHostLoad()
                    fragment.sendWechatAuthRequest()
                }
                else -> {}
            }
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentLocalMainCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val strFlag = "已阅读并同意《用户协议》《隐私政策》"
        // Each bracketed title is six characters including its brackets, hence the +6 span ends:
        // the first title runs from 6 to 12 and the second from 12 to 18.
        val endIndex1 = strFlag.indexOf("《用户协议》", 0)
        val endIndex2 = strFlag.indexOf("《隐私政策》", 0)
        val textSpannable = SpannableString(strFlag)
        textSpannable.setSpan(
            UrlClickableSpan("https://app.example/protocol/user-protocol.html", R.color.purple),
            endIndex1, endIndex1 + 6,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textSpannable.setSpan(
            UrlClickableSpan("https://app.example/protocol/privacy-protocol.html", R.color.purple),
            endIndex2, endIndex2 + 6,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.cbAgreement.text = textSpannable
        // LinkMovementMethod is what lets the spans receive taps inside the checkbox text, and the
        // transparent highlight keeps a tapped link from showing a coloured block.
        binding.cbAgreement.movementMethod = LinkMovementMethod.getInstance()
        binding.cbAgreement.highlightColor = getColor(R.color.transparent)
        // Formats the phone number as "xxx xxxx xxxx" while typing
        binding.etPhonetic.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Trace: typing "1381" gives length 4 with '1' at index 3, so a space is inserted and
            // the field becomes "138 1"; setText runs this watcher again, which now finds the
            // space and leaves it. Deleting back to "138 " removes the trailing space so it need
            // not be deleted by hand. Index 8 works the same way for the second gap, so "138
            // 12345" becomes "138 1234 5".
            override fun afterTextChanged(s: Editable) {
                val sb = StringBuffer(s)
                if (s.length >= 4) {
                    val sp = s.toString().toCharArray()
                    if (sp[3] != ' ') {
                        sb.insert(3, ' ')
                        setPhoneText(sb)
                    } else if (s.length == 4) {
                        sb.deleteCharAt(3)
                        setPhoneText(sb)
                    }
                }
                if (s.length >= 9) {
                    val sp = s.toString().toCharArray()
                    if (sp[8] != ' ') {
                        sb.insert(8, ' ')
                        setPhoneText(sb)
                    } else if (s.length == 9) {
                        sb.deleteCharAt(8)
                        setPhoneText(sb)
                    }
                }
            }

        })
        binding.tvLogin.setOnClickListener { onLoginClicked(it) }
        // Each value emitted on code requests the "InputCode" page; the value itself is not read.
        viewModel.code.observe(viewLifecycleOwner) {
            viewModel.setAccount("InputCode")
        }
        binding.tvPassword.setOnClickListener { onPasswordLoginClicked(it) }
        binding.ivWeChat.setOnClickListener { onProtocolDialogClicked(it) }
        // Result posted back from the WeChat auth entry activity
        ViewModelCache.getOrCreate("WXEntryActivity")?.observe(viewLifecycleOwner, object : Observer<Any?> {
            override fun onChanged(data: Any?) {
                val bean = data as ErrorBean
                if (bean.type != "failed") {
                    if (bean.error.isNotEmpty()) viewModel.loginWithWechatCode(bean.error)
                    ViewModelCache.remove("WXEntryActivity")
                } else {
                    showToast(bean.error)
                    ViewModelCache.remove("WXEntryActivity")
                    dismissHostLoad()
                }
            }
        })
    }

    private fun onLoginClicked(view: View) {
        // A false result from isClickInterval drops the tap.
        if (!isClickInterval()) return
        submitPhoneLogin()
    }

    /**
     * The checks run in order: agreement ticked, number non-empty, then AppUtils.isPhoneNumber.
     * The first failure shows its toast and returns, so only a number that passes all three is
     * stored with setPhonetic and sent with sendLoginCode.
     */
    private fun submitPhoneLogin() {
        if (!binding.cbAgreement.isChecked) {
            showToast("请先阅读并同意用户隐私协议")
            return
        }
        val number = binding.etPhonetic.text.toString().replace(" ", "")
        if (number.isEmpty()) {
            showToast("手机号不能为空")
            return
        }
        if (!AppUtils.isPhoneNumber(number)) {
            showToast("手机号格式不正确")
            return
        }
        viewModel.setPhonetic(number)
        viewModel.sendLoginCode(number)
    }

    private fun onPasswordLoginClicked(view: View) {
        if (!isClickInterval()) return
        // No agreement or format check is made here; whatever digits were typed, even none, are
        // stored before switching to the "Password" page.
        val number = binding.etPhonetic.text.toString().replace(" ", "")
        viewModel.setPhonetic(number)
        viewModel.setAccount("Password")
    }

    private fun onProtocolDialogClicked(view: View) {
        if (!isClickInterval()) return
        // A new dialog is built on each tap, and its listener keeps a reference to this fragment.
        val dialog = WeChatProtocolDialog()
        dialog.setListener(ProtocolDialogListener(this))
        dialog.show(parentFragmentManager, "weChatProtocolDialog")
    }

    /**
     * Replaces the whole text and puts the cursor at the end, so an edit in the middle of the
     * number also leaves the cursor at the end.
     */
    private fun setPhoneText(sb: StringBuffer) {
        binding.etPhonetic.setText(sb.toString())
        binding.etPhonetic.setSelection(sb.length)
    }

    /**
     * Requests the userinfo scope. When sendReq returns false, a toast reports that WeChat was not
     * found and loading is cleared; when it succeeds, loading stays up until a result arrives
     * through "WXEntryActivity".
     */
    private fun sendWechatAuthRequest() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        val sendReq = AppUtils.getWxApi().sendReq(req)
        if (!sendReq) {
            showToast("未找到微信程序")
            dismissHostLoad()
        }
    }

    override fun getViewModelClass(): Class<LoginViewModel2> {
        return LoginViewModel2::class.java
    }
}

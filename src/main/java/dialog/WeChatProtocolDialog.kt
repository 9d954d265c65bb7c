package dialog

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.WeChatProtocolDialogBinding
import app.bridge.Operation
import app.util.UrlClickableSpan
import com.garderel.hello.R
import com.garderel.hello.base.dialog.BaseDialogFragment

/**
 * 微信登录前的协议确认：同意时上报 Determine。
 */
class WeChatProtocolDialog : BaseDialogFragment() {
    private lateinit var binding: WeChatProtocolDialogBinding

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = WeChatProtocolDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        val msg = binding.tvMsg.text
        val start = msg.indexOf("用户协议")
        val end = msg.indexOf("隐私政策")
        binding.tvMsg.run {
            text = SpannableString(msg).apply {
                setSpan(UrlClickableSpan("https://www.company.example/protocol/user-protocol.html", R.color.purple), start, start + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(UrlClickableSpan("https://www.company.example/protocol/privacy-protocol.html", R.color.purple), end, end + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = resolveColor(R.color.transparent)
        }
        binding.tvCancel.setOnClickListener { dismiss() }
        binding.tvAgree.setOnClickListener {
            listener?.reportOperationEvent(Operation.Determine)
            dismiss()
        }
    }
}

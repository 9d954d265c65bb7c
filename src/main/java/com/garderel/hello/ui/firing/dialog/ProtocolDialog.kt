/*
 * Shows an agreement dialog that turns the two bracketed agreement titles in its message into
 * tappable links, and whose two buttons report an operation to the listener before closing.
 * createContentView assigns the binding that setupContent reads, so it must run first.
 */
package com.garderel.hello.ui.firing.dialog

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.DialogUserAgreementBinding
import app.bridge.Operation
import app.util.UrlClickableSpan
import com.garderel.hello.R
import com.garderel.hello.base.dialog.BaseDialogFragment

class ProtocolDialog : BaseDialogFragment() {
    private lateinit var binding: DialogUserAgreementBinding

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DialogUserAgreementBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun setupContent(contentView: View, savedInstanceState: Bundle?) {
        val msg = binding.tvMsg.text
        // Both titles must appear in the inflated text, because indexOf returns -1 otherwise and
        // the spans would get a negative start.
        val start = msg.indexOf("《用户协议》")
        val end = msg.indexOf("《隐私政策》")
        // Make both agreement titles clickable links
        val spannableString = SpannableString(msg).apply {
            // The span length 6 is the title's four characters plus its two brackets, so a start
            // of 10 covers indices 10 through 15.
            setSpan(UrlClickableSpan("https://terms.example/protocol/user-protocol.html"), start, start + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(UrlClickableSpan("https://terms.example/protocol/privacy-protocol.html"), end, end + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.tvMsg.run {
            text = spannableString
            // Without this movement method the links are drawn but taps never reach them; the
            // transparent highlight hides the tap flash.
            movementMethod = LinkMovementMethod.getInstance()
            this.highlightColor = resolveColor(R.color.transparent)
        }
        binding.tvClose.setOnClickListener {
            // With a null listener, no event is sent and the dialog only dismisses.
            listener?.reportOperationEvent(Operation.Delete)
            dismiss()
        }
        binding.tvAgree.setOnClickListener {
            listener?.reportOperationEvent(Operation.Determine)
            dismiss()
        }
    }
}

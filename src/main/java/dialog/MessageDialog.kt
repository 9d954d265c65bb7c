/*
 * Shows a message passed under the msg argument with cancel and confirm buttons. Cancel only
 * dismisses, and confirm reports Operation.Determine to the listener before dismissing.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.CancelAccountDialogBinding
import app.bridge.Operation
import com.garderel.hello.base.dialog.BaseDialogFragment

class MessageDialog : BaseDialogFragment() {

    private lateinit var binding: CancelAccountDialogBinding

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        listener?.reportOperationEvent(Operation.Determine)
        dismiss()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return CancelAccountDialogBinding.inflate(inflater, container, false)
            .also { binding = it }.root
    }

    override fun setupContent(contentView: View, savedInstanceState: Bundle?) {
        arguments?.let {
            // getString returns null when msg is absent, which leaves the text view empty. With no
            // arguments at all, the layout's own text stays.
            binding.tvMsg.text = it.getString("msg")
        }
        binding.tvCancel.setOnClickListener { onCancelClick(it) }
        binding.tvCancelAccount.setOnClickListener { onConfirmClick(it) }
    }
}

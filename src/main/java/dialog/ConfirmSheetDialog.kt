/*
 * Shows a confirmation as a bottom sheet instead of a centred dialog. Its tvComplaint button
 * reports Operation.Determine to the listener and dismisses, and cancel only dismisses. The
 * binding assigned in createContentView must exist before setupContent wires the buttons.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.ComplaintDialogBinding
import app.bridge.Operation
import com.garderel.hello.base.dialog.BaseBottomSheetDialogFragment

class ConfirmSheetDialog : BaseBottomSheetDialogFragment() {

    private lateinit var binding: ComplaintDialogBinding

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        listener?.reportOperationEvent(Operation.Determine)
        dismiss()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return ComplaintDialogBinding.inflate(inflater, container, false)
            .also { binding = it }.root
    }

    override fun setupContent(savedInstanceState: Bundle?) {
        binding.tvCancel.setOnClickListener { onCancelClick(it) }
        // tvComplaint acts as the confirm button for this sheet.
        binding.tvComplaint.setOnClickListener { onConfirmClick(it) }
    }

}

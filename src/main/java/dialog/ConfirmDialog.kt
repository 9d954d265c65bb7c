/*
 * Shows a two-button confirmation dialog. Cancel only dismisses it, while confirm reports
 * Operation.Determine to the base class listener and then dismisses. The binding is assigned in
 * createContentView and read in setupContent, so setupContent must run after it.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.ClearCacheDialogBinding
import app.bridge.Operation
import com.garderel.hello.base.dialog.BaseDialogFragment

class ConfirmDialog : BaseDialogFragment() {

    private lateinit var binding: ClearCacheDialogBinding

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        // With no listener set, nothing is reported, but the dialog still closes.
        listener?.reportOperationEvent(Operation.Determine)
        dismiss()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return ClearCacheDialogBinding.inflate(inflater, container, false)
            .also { binding = it }.root
    }

    override fun setupContent(contentView: View, savedInstanceState: Bundle?) {
        binding.tvCancel.setOnClickListener { onCancelClick(it) }
        binding.tvConfirm.setOnClickListener { onConfirmClick(it) }
    }

}

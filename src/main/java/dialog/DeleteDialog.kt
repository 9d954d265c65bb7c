package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.DeleteDialogBinding
import app.bridge.Operation
import com.garderel.hello.base.dialog.BaseDialogFragment

class DeleteDialog : BaseDialogFragment() {

    private lateinit var binding: DeleteDialogBinding

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return DeleteDialogBinding.inflate(inflater, container, false)
            .also { binding = it }.root
    }

    override fun setupContent(contentView: View, savedInstanceState: Bundle?) {
        binding.tvCancel.setOnClickListener { dismiss() }
        binding.tvDelete.setOnClickListener {
            listener?.reportOperationEvent(Operation.Delete)
            dismiss()
        }
    }
}

package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.DialogMyTemplateBinding
import app.bridge.Operation
import com.garderel.hello.base.dialog.BaseBottomSheetDialogFragment

class MyTemplateDialog : BaseBottomSheetDialogFragment() {

    private lateinit var binding: DialogMyTemplateBinding

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return DialogMyTemplateBinding.inflate(inflater, container, false)
            .also { binding = it }.root
    }

    override fun setupContent(savedInstanceState: Bundle?) {
        binding.tvCancel.setOnClickListener { dismiss() }
        binding.tvDelete.setOnClickListener {
            listener?.reportOperationEvent(Operation.Delete)
            dismiss()
        }
    }
}

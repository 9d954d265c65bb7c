package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.DialogSceneBinding
import app.bridge.Operation
import com.garderel.hello.base.dialog.BaseBottomSheetDialogFragment

class SceneDialog : BaseBottomSheetDialogFragment() {

    private lateinit var binding: DialogSceneBinding

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return DialogSceneBinding.inflate(inflater, container, false)
            .also { binding = it }.root
    }

    override fun setupContent(savedInstanceState: Bundle?) {
        binding.tvCancel.setOnClickListener { dismiss() }
        binding.tvRename.setOnClickListener {
            listener?.reportOperationEvent(Operation.Rename)
            dismiss()
        }
        binding.tvDelete.setOnClickListener {
            listener?.reportOperationEvent(Operation.Delete)
            dismiss()
        }
    }
}

package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.DialogRenameBinding
import app.bridge.Operation
import com.garderel.hello.base.dialog.BaseDialogFragment

class RenameDialog : BaseDialogFragment() {

    private lateinit var binding: DialogRenameBinding

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return DialogRenameBinding.inflate(inflater, container, false)
            .also { binding = it }.root
    }

    // 确定时把输入的新名称交给 listener
    override fun setupContent(contentView: View, savedInstanceState: Bundle?) {
        binding.tvCancel.setOnClickListener { dismiss() }
        binding.tvExecute.setOnClickListener {
            listener?.reportOperation(Operation.Determine, binding.etName.text.toString())
            dismiss()
        }
    }
}

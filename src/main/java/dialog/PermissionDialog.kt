/*
 * Tells the user that a camera or storage permission is missing, taking the title and message from
 * a type argument set by newInstance. Confirm reports Operation.Determine. Cancel reports
 * Operation.Delete only if enableDelete was called beforehand. Both buttons then dismiss.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.DenyAuthorizationDialogBinding
import app.bridge.Operation
import com.garderel.hello.base.dialog.BaseDialogFragment

class PermissionDialog : BaseDialogFragment() {

    private lateinit var binding: DenyAuthorizationDialogBinding

    /**
     * Stays false unless enableDelete runs, so by default the cancel button only closes the
     * dialog.
     */
    private var deleteEnabled = false

    private fun onDeleteClick(view: View) {
        if (deleteEnabled) {
            listener?.reportOperationEvent(Operation.Delete)
        }
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        listener?.reportOperationEvent(Operation.Determine)
        dismiss()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return DenyAuthorizationDialogBinding.inflate(inflater, container, false)
            .also { binding = it }.root
    }

    override fun setupContent(contentView: View, savedInstanceState: Bundle?) {
        arguments?.let {
            // Type defaults to 1 when absent. Any other value than 1 or 2 leaves the layout's
            // title and message unchanged.
            when (it.getInt("type", 1)) {
                1 -> {
                    binding.tvTitle.text = "相机权限"
                    binding.tvMsg.text = "当前状态无法打开相机，请尝试以下方案解决： \n未开启相机权限：在设置应用授权中允许使用相机权限"
                }

                2 -> {
                    binding.tvTitle.text = "存储权限"
                    binding.tvMsg.text =
                        "当前状态无法存储，请尝试以下方案解决: \n1、未开启存储权限:在设置应用授权中允许使用存储权限 \n2、如果您手机系统版本是Android6.0以上，请打开读取外置存储权限"
                }
            }
        }
        binding.tvCancel.setOnClickListener { onDeleteClick(it) }
        binding.tvDetermine.setOnClickListener { onConfirmClick(it) }
    }

    fun enableDelete() {
        deleteEnabled = true
    }

    /**
     * Only stores the type; it must run on the instance before setupContent reads the arguments.
     */
    fun newInstance(type: Int) {
        arguments = Bundle().apply {
            putInt("type", type)
        }
    }

}

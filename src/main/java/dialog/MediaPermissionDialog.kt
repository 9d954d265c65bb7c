/*
 * Shows a message about a media permission, chosen by a type argument, with a single button. That
 * button reports Operation.Determine and dismisses. newInstance stores the type and must be called
 * on the instance before setupContent reads it.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.DialogAuthorityBinding
import app.bridge.Operation
import com.garderel.hello.base.dialog.BaseDialogFragment

class MediaPermissionDialog : BaseDialogFragment() {

    private lateinit var binding: DialogAuthorityBinding

    private fun onConfirmClick(view: View) {
        listener?.reportOperationEvent(Operation.Determine)
        dismiss()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return DialogAuthorityBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun setupContent(contentView: View, savedInstanceState: Bundle?) {
        arguments?.let {
            // A missing type reads as 1. Values other than 1 and 2 keep the layout's own text, and
            // without arguments this step is skipped.
            when (it.getInt("type", 1)) {
                1 -> binding.tvMsg.text = "手机相机权限将用于制作视频、合成播放、视频导出等"
                2 -> binding.tvMsg.text = "手机存储权限将用于制作视频、图片保存、视频导出、视频下载等"
            }
        }
        binding.tvDetermine.setOnClickListener { onConfirmClick(it) }
    }

    /**
     * Only stores the type in arguments; it returns nothing.
     */
    fun newInstance(type: Int) {
        arguments = Bundle().apply {
            putInt("type", type)
        }
    }

}

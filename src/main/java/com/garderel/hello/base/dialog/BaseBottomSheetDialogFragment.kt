/*
 * Base for bottom-sheet dialogs that keeps the sheet from being swiped out of view, stops it from
 * closing on an outside touch, and applies a transparent style. The lifecycle runs in order:
 * onCreate sets the style, onCreateDialog sets the outside-touch rule, onCreateView hands off to
 * the subclass's createContentView, onViewCreated calls setupContent, and onStart captures the
 * sheet's behavior. Errors are shown by packing a type and message into a bundle for a
 * ToastDialogFragment. One listener field is shared by three accessors.
 */
package com.garderel.hello.base.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.bridge.OperationCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.garderel.hello.R
import com.garderel.hello.bean.login.ErrorBean

abstract class BaseBottomSheetDialogFragment: BottomSheetDialogFragment() {

    /**
     * Null until onStart finds the design_bottom_sheet view, and stays null if the dialog is not a
     * BottomSheetDialog.
     */
    var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null

    @JvmField
    var listener: OperationCallback? = null

    override fun onStart() {
        super.onStart()
        val dialog = this.dialog
        if(dialog is BottomSheetDialog) {
            // 找到BottomSheet的根布局
            val bottomSheet =
                dialog.delegate.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let {
                // 设置BottomSheetBehavior
                bottomSheetBehavior = BottomSheetBehavior.from(it)
                // A non-hideable sheet cannot be swiped down and out of view.
                bottomSheetBehavior?.isHideable = false
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return createContentView(inflater, container)
    }

    // 子类实现具体的内容视图
    abstract fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View

    // 子类实现内容设置逻辑
    abstract fun setupContent(savedInstanceState: Bundle?)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupContent(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // 禁止外部点击取消
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run here, before onCreateDialog builds the dialog, or the style is not applied
        // to it.
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetStyle)
    }

    fun getListener(): OperationCallback? = listener

    /**
     * setOnDialogListener accepts null to clear the listener, while setListener requires a value.
     * Both write the same field that getListener reads.
     */
    fun setOnDialogListener(listener: OperationCallback?) {
        this.listener = listener
    }

    fun setListener(listener: OperationCallback) {
        this.listener = listener
    }

    fun showError(type: String,message: String){
        val error = ErrorBean(type,message)
        showToastDialog(error)
    }

    fun showToastDialog(errorBean: ErrorBean){
        val toastDialog = ToastDialogFragment()
        val bundle = Bundle().apply {
            // The keys "type" and "error" must match the ones ToastDialogFragment.setupContent
            // reads.
            putString("type",errorBean.type)
            putString("error",errorBean.error)
        }
        toastDialog.arguments = bundle
        // It is shown through parentFragmentManager, so the toast sits beside this sheet rather
        // than inside it.
        toastDialog.show(parentFragmentManager,"toastDialog")
    }
}

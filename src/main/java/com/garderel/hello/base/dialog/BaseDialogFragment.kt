/*
 * Base for plain dialog fragments with a transparent window that cannot be cancelled by default
 * and hide the keyboard when the user touches down on them. onCreateView clears the background and
 * then hands off to createContentView. onViewCreated installs the touch listener and sets
 * isCancelable to false, and only then calls setupContent, so a subclass can turn cancelling back
 * on there. A single listener field is shared through three accessors.
 */
package com.garderel.hello.base.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import app.AppGlobals
import app.bridge.OperationCallback
import androidx.core.content.ContextCompat

abstract class BaseDialogFragment: DialogFragment() {

    @JvmField
    var listener: OperationCallback? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTouchListener()
        // This is set before setupContent so that subclasses such as ToastDialogFragment can
        // override it.
        isCancelable = false
        setupContent(view,savedInstanceState)
    }

    /**
     * Hides the keyboard of the focused view before calling super.dismiss(). Nothing is hidden when
     * no view holds focus.
     */
    override fun dismiss() {
        dialog?.window?.let { window ->
            dialog?.currentFocus?.let { currentFocus ->
                WindowCompat.getInsetsController(window, currentFocus).hide(WindowInsetsCompat.Type.ime())
            }
        }
        super.dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setTransparentBackground()
        return createContentView(inflater, container)
    }

    // 子类实现具体的内容视图
    abstract fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View

    fun resolveColor(@ColorRes color: Int) =
        ContextCompat.getColor(AppGlobals.application, color)

    // 子类实现内容设置逻辑
    abstract fun setupContent(view: View, savedInstanceState: Bundle?)

    fun getListener(): OperationCallback? = listener

    fun setOnDialogListener(listener: OperationCallback?) {
        this.listener = listener
    }

    fun setListener(listener: OperationCallback) {
        this.listener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setupTouchListener() {
        // Nothing is installed if the dialog or its window is absent when this is called.
        dialog?.window?.decorView?.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN){
                dialog?.window?.let { window ->
                    dialog?.currentFocus?.let { currentFocus ->
                        WindowCompat.getInsetsController(window, currentFocus).hide(WindowInsetsCompat.Type.ime())
                    }
                }
            } else if (event.action == MotionEvent.ACTION_UP){
                // The click is forwarded so accessibility services see a click for the touch
                // gesture.
                dialog?.window?.decorView?.performClick()
            }
            // Returning false leaves the event unconsumed, so the dialog's normal touch handling
            // still runs.
            false
        }
    }

    // 设置对话框背景透明
    fun setTransparentBackground() {
        dialog?.window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
    }
}

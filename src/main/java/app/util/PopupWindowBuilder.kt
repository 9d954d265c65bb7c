/*
 * Builds a wrap-content PopupWindow around an inflated or given view, lets a listener configure
 * both, then shows it as a dropdown below an anchor. Calls must run in order: inflate2 or
 * setContentView first, since applyView and show do nothing while the window is null. Dismissing
 * clears both fields, so a builder must be given a view again before reuse.
 */
package app.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.annotation.LayoutRes

/**
 * PopupWindow生成器
 *
 */
class PopupWindowBuilder {

    private var contentView: View? = null
    private var popupWindow: PopupWindow? = null

    /**
     * 生成View
     *
     */
    fun inflate2(
        context: Context, @LayoutRes layoutId: Int, isSoftInputMode: Boolean = false
    ): PopupWindowBuilder {
        // Inflating with a null parent ignores the layout's root layout_ attributes.
        return setContentView(
            LayoutInflater.from(context).inflate(layoutId, null), isSoftInputMode
        )
    }

    fun setContentView(
        contentView: View, isSoftInputMode: Boolean
    ): PopupWindowBuilder {
        this.contentView = contentView
        popupWindow = PopupWindow(
            contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).also {
            if (isSoftInputMode) {
                it.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            } else {
                // In the other mode the window is made focusable, so it takes key input such as
                // Back.
                it.isFocusable = true
            }
        }
        popupWindow?.isOutsideTouchable = true
        popupWindow?.setOnDismissListener {
            this.contentView = null
            popupWindow = null
        }
        return this
    }

    /**
     * 视图监听
     *
     */
    fun applyView(onViewListener: OnPopupViewListener): PopupWindowBuilder {
        if (popupWindow != null && contentView != null) {
            onViewListener.onView(popupWindow!!, contentView!!)
        }
        return this
    }

    /**
     * 显示在锚点位置
     *
     * @param anchor 锚点
     */
    fun show(anchor: View) {
        popupWindow?.showAsDropDown(anchor)
    }

    interface OnPopupViewListener {
        fun onView(popupWindow: PopupWindow, view: View)
    }
}

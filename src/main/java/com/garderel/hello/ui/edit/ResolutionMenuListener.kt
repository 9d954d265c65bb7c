/*
 * Wires up the resolution popup, with the activity's retryCount as the shared state. When the
 * popup opens, onView checks the radio button for the stored level. Each button then writes its
 * level (1, 2 or 3) back to retryCount, sets the resolution label and closes the popup, so the
 * next opening reflects the latest pick.
 */
package com.garderel.hello.ui.edit

import android.view.View
import android.widget.PopupWindow
import android.widget.RadioButton
import app.util.PopupWindowBuilder
import com.garderel.hello.R

class ResolutionMenuListener(private val activity: EditContentActivity) : PopupWindowBuilder.OnPopupViewListener {

    private fun onSdSelected(activity: EditContentActivity, popupWindow: PopupWindow, v: View?) {
        // Level 1 is the value that onView maps back to the 480 button.
        activity.retryCount = 1
        activity.binding.tvResolution.text = activity.resources.getString(R.string.SD)
        popupWindow.dismiss()
    }

    private fun onHdSelected(activity: EditContentActivity, popupWindow: PopupWindow, v: View?) {
        activity.retryCount = 2
        activity.binding.tvResolution.text = activity.resources.getString(R.string.HD)
        popupWindow.dismiss()
    }

    private fun onSuperClearSelected(activity: EditContentActivity, popupWindow: PopupWindow, v: View?) {
        activity.retryCount = 3
        activity.binding.tvResolution.text = activity.resources.getString(R.string.super_clear)
        popupWindow.dismiss()
    }

    override fun onView(popupWindow: PopupWindow, contentView: View) {
        val rbSD: RadioButton = contentView.findViewById(R.id.rb480)
        val rbHD: RadioButton = contentView.findViewById(R.id.rb720)
        val rbSuperClear: RadioButton = contentView.findViewById(R.id.rb1080)
        // Only 1 and 2 have their own buttons. Any other value, such as 0 or 5, checks the 1080
        // button.
        when (activity.retryCount) {
            1 -> rbSD.isChecked = true
            2 -> rbHD.isChecked = true
            else -> rbSuperClear.isChecked = true
        }
        // The listeners capture this popupWindow, so each click dismisses the window that was
        // built with it.
        rbSD.setOnClickListener {
            onSdSelected(activity, popupWindow, it)
        }
        rbHD.setOnClickListener {
            onHdSelected(activity, popupWindow, it)
        }
        rbSuperClear.setOnClickListener {
            onSuperClearSelected(activity, popupWindow, it)
        }
    }
}

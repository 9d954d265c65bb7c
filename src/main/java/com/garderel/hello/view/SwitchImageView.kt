/*
 * Image view that toggles between a checked image and its normal source on each click, keeping the
 * state in isChecked. The checked image comes from the srcChecked attribute, and the unchecked one
 * is whatever source the view had when init ran. Clicks and setChecked both notify the
 * checked-change listener and swap the image.
 */
package com.garderel.hello.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.garderel.hello.R

class SwitchImageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int =0
): AppCompatImageView(
    context, attributeSet, defStyleAttr
) {

    private var checkedDrawable: Drawable? = null
    private var uncheckedDrawable: Drawable? = null

    private var isChecked = false

    private var onCheckedChangeListener: OnCheckedChangeListener? = null
    private var clickListener: ClickListener? = null

    init {
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.SwitchImageView)
        isChecked = array.getBoolean(R.styleable.SwitchImageView_isChecked, false)
        checkedDrawable = array.getDrawable(R.styleable.SwitchImageView_srcChecked)
        array.recycle()
        // Captured after the superclass constructor has applied the XML source. If no source was
        // set it stays null, and unchecking then leaves the current image in place.
        uncheckedDrawable = drawable
        if (isChecked) {
            setImageDrawable(checkedDrawable)
        } else {
            setImageDrawable(drawable)
        }

        // In the constructor the view has no parent, so rootView is the view itself and the toggle
        // listener goes on this view. The extra ClickListener is told before the checked-change
        // listener.
        rootView.setOnClickListener {
            isChecked = !isChecked
            clickListener?.onClick(it)
            onCheckedChangeListener?.onCheckedChanged(isChecked)
            if (isChecked) {
                setImageDrawable(checkedDrawable)
            } else {
                uncheckedDrawable?.let {
                    setImageDrawable(it)
                }
            }
        }
    }


    interface OnCheckedChangeListener {
        fun onCheckedChanged(isChecked: Boolean)
    }

    interface ClickListener {
        fun onClick(view: View)
    }

    fun setOnCheckedChangeListener(onCheckedChangeListener: OnCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener
    }

    /**
     * An overload, not an override: it only stores the extra listener. Passing a
     * View.OnClickListener to the inherited setter replaces the toggle set up in init.
     */
    fun setOnClickListener(onClickListener: ClickListener) {
        this.clickListener = onClickListener
    }

    /**
     * Notifies the listener even when the value does not change.
     */
    fun setChecked(isChecked: Boolean) {
        this.isChecked = isChecked
        onCheckedChangeListener?.onCheckedChanged(isChecked)
        if (isChecked) {
            setImageDrawable(checkedDrawable)
        } else {
            uncheckedDrawable?.let {
                setImageDrawable(it)
            }
        }
    }

    fun isChecked() = isChecked
}

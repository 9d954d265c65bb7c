/*
 * Image view that switches between two drawables according to a checked flag: the normal src image
 * is the unchecked one, srcChecked is the checked one, and is_checked sets the starting state.
 */
package com.garderel.hello.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.garderel.hello.R

/**
 * 自定义可选中的ImageView
 */
class CheckedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(
    context, attrs, defStyleAttr
) {

    private var checkedDrawable: Drawable? = null

    private var uncheckedDrawable: Drawable? = null

    private var checked: Boolean = false

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CheckedImageView)
        checked = typedArray.getBoolean(R.styleable.CheckedImageView_is_checked, false)
        checkedDrawable = typedArray.getDrawable(R.styleable.CheckedImageView_srcChecked)
        typedArray.recycle()
        // Reads the image that src set during the superclass constructor, before the first swap
        // replaces it.
        uncheckedDrawable = getDrawable()
        if (checked) setImageDrawable(checkedDrawable) else {
            setImageDrawable(uncheckedDrawable)
        }
    }

    fun isChecked(): Boolean {
        return checked
    }

    fun toggle(): Boolean {
        val newState = !isChecked()
        setChecked(newState)
        return newState
    }

    fun setChecked(check: Boolean) {
        this.checked = check
        // When checked, checkedDrawable is shown even if it is null, which clears the image. When
        // unchecked, the current image stays if no src was given.
        if (check) setImageDrawable(checkedDrawable) else {
            if (uncheckedDrawable != null) {
                setImageDrawable(uncheckedDrawable)
            }
        }
    }

}

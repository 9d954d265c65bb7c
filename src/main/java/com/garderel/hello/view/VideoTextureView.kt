/*
 * A TextureView whose measured height is always its width times 16/9. An exact width from the
 * parent is kept. Otherwise the width is the horizontal padding plus a minimum width from a
 * dimension resource, capped by an AT_MOST limit.
 */
package com.garderel.hello.view

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import com.garderel.hello.R
import kotlin.math.min

/**
 * 视频视图
 */
internal class VideoTextureView : TextureView {

    private val minWidth = resources.getDimension(R.dimen.dp100)

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    /**
     * 测量
     */
    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
        var sizeWidth = MeasureSpec.getSize(widthMeasureSpec)

        if (modeWidth != MeasureSpec.EXACTLY) {
            // minWidth is a Float, so the sum is a Float and is truncated to an Int below.
            val desireWidth = paddingLeft + minWidth + paddingRight
            sizeWidth = when (modeWidth) {
                MeasureSpec.AT_MOST -> min(desireWidth.toInt(), sizeWidth)
                else -> desireWidth.toInt()
            }
        }
        // The height spec is ignored. A width of 1080 gives a height of 1920.
        setMeasuredDimension(sizeWidth, (sizeWidth.toFloat() * (16 / 9f)).toInt())
    }
}

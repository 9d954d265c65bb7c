package com.garderel.hello.view

import android.content.Context
import android.util.AttributeSet
import androidx.media3.ui.PlayerView

/**
 * Player view whose height is always derived from its measured width at a 16:9 portrait ratio.
 */
class VerticalPlayerView : PlayerView {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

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

        // Without an exact width, the wanted width is the width measured by the superclass, at
        // least the horizontal padding, capped by an AT_MOST limit and used as is when UNSPECIFIED.
        if (modeWidth != MeasureSpec.EXACTLY) {
            val desireWidth = maxOf(measuredWidth, paddingLeft + paddingRight)
            sizeWidth = when (modeWidth) {
                MeasureSpec.AT_MOST -> desireWidth.coerceAtMost(sizeWidth)
                else -> desireWidth
            }
        }
        // The height spec is ignored here. A width of 900 px gives a height of 1600 px, truncated
        // by toInt.
        setMeasuredDimension(sizeWidth, (sizeWidth.toFloat() * (16 / 9f)).toInt())
    }
}

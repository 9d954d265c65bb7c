/*
 * A SurfaceView that always measures itself at a 9:16 portrait ratio. Its height comes only from
 * its width, and the height spec from the parent is ignored. The width is the parent's exact width
 * when given. Otherwise it is the padding plus a minimum width taken from a dimension resource.
 * The view also loads a drawable when it is built and hands it out through getDrawable.
 */
package com.garderel.hello.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.SurfaceView
import androidx.core.content.ContextCompat
import com.garderel.hello.R
import kotlin.math.min

/**
 * 视频SurfaceView
 */
internal class VideoSurfaceView : SurfaceView {

    /**
     * Resolved to pixels as a Float, so the size depends on the screen density.
     */
    private val minWidth = resources.getDimension(R.dimen.dp100)

    /**
     * Loaded once per instance at construction. It is null if the resource cannot be loaded.
     */
    private val drawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_test2)

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    fun getDrawable(): Drawable? {
        return drawable
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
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
            // Example: with 0 padding and minWidth 300 px, an AT_MOST limit of 1080 gives 300, and
            // an UNSPECIFIED spec also gives 300.
            val desireWidth = paddingLeft + minWidth + paddingRight
            sizeWidth = when (modeWidth) {
                MeasureSpec.AT_MOST -> min(desireWidth.toInt(), sizeWidth)
                else -> desireWidth.toInt()
            }
        }
        // The height is the width times 16/9, truncated, so a width of 300 gives a height of 533.
        setMeasuredDimension(sizeWidth, (sizeWidth.toFloat() * (16 / 9f)).toInt())
    }
}

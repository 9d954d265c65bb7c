/*
 * Draws one drawable at the full view height in a horizontally centered box with a width-to-height
 * ratio of 9:16. onSizeChanged computes that box, and onDraw stretches the drawable into it
 * regardless of the drawable's own aspect ratio. The image comes from the src attribute or from
 * setImageDrawable.
 */
package com.garderel.hello.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.garderel.hello.R

class HighCenterImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val bounds = Rect()

    private var src: Drawable? = null

    /**
     * Always 0, so wrap_content measures to the padding alone.
     */
    private var contentSize = 0f

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HighCenterImageView)
        applyAttributes(typedArray)
    }

    fun applyAttributes(typedArray: TypedArray) {
        src = typedArray.getDrawable(R.styleable.HighCenterImageView_src)
        // The array is recycled here, so callers must not read it afterwards.
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val wMode = MeasureSpec.getMode(widthMeasureSpec)
        val wSize = MeasureSpec.getSize(widthMeasureSpec)
        var measureWidth = wSize // 期望宽度 Expect width

        val hMode = MeasureSpec.getMode(heightMeasureSpec)
        val hSize = MeasureSpec.getSize(heightMeasureSpec)
        var measureHeight = hSize // 期望高度 Expect height

        if (wMode != MeasureSpec.EXACTLY) {
            measureWidth = (paddingStart + contentSize + paddingEnd).toInt()
            if (wMode == MeasureSpec.AT_MOST) measureWidth = measureWidth.coerceAtMost(wSize)
        }

        if (hMode != MeasureSpec.EXACTLY) {
            measureHeight = (paddingTop + contentSize + paddingBottom).toInt()
            if (hMode == MeasureSpec.AT_MOST) measureHeight = measureHeight.coerceAtMost(hSize)
        }

        setMeasuredDimension(measureWidth, measureHeight) // 绘制宽度、高度
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        //横向缩放的比例，宽:高为9:16
        val scaleW: Float = 0.5625f
        // For example, h = 1600 gives a zoomed width of 900.
        val zoomedWidth = (h * scaleW).toInt()

        // With w = 1080 and a width of 900, x is 90 and the box spans 90 to 990. If the view is
        // narrower than the box, x is negative and the image overflows both sides equally.
        val x = (w - zoomedWidth).div(2.0f)
        bounds.set(x.toInt(), 0, (zoomedWidth + x).toInt(), h)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 绘制图片
        src?.bounds = bounds
        src?.draw(canvas)
    }

    fun setImageDrawable(drawable: Drawable) {
        this.src = drawable
        invalidate()
    }

}

/*
 * Draws a rounded-rectangle outline with a small drop shadow, inset by dp1 from each edge. The
 * paint is set up once in init, onSizeChanged fits the rectangle to the new size, and onDraw
 * strokes it with corners of radius dp20.
 */
package com.garderel.hello.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.garderel.hello.R
import kotlin.math.min

class ShadowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val shadowPaint: Paint = Paint()
    private var shadowSize = 0f
    private val shadowBounds: RectF = RectF()

    private val dp1 by lazy { resources.getDimension(R.dimen.dp1) }
    private val dp4 by lazy { resources.getDimension(R.dimen.dp4) }

    private val dp20 by lazy { resources.getDimension(R.dimen.dp20) }

    init {
        // A width of 0 draws a hairline, one pixel wide whatever the canvas scale.
        shadowPaint.strokeWidth = 0f
        shadowPaint.color = ContextCompat.getColor(context, R.color.white)
        shadowPaint.style = Paint.Style.STROKE
        // The shadow's blur radius and both of its offsets are dp1, so the shadow falls down and
        // to the right.
        shadowPaint.setShadowLayer(dp1, dp1, dp1, ContextCompat.getColor(context, R.color.black3))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRoundRect(shadowBounds, dp20, dp20, shadowPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)

        if (widthMode != MeasureSpec.EXACTLY) {
            // shadowSize stays 0 in this class, so without an exact size the view asks for just
            // its padding. With 8 px on each side and AT_MOST 300, the width is min(16, 300) = 16.
            val expectWidth = (paddingStart + this.shadowSize + paddingEnd).toInt()
            widthSize = if (widthMode == MeasureSpec.AT_MOST)
                min(expectWidth, widthSize)
            else expectWidth
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            val expectHeight = (paddingTop + this.shadowSize + paddingBottom).toInt()
            heightSize = if (heightMode == MeasureSpec.AT_MOST)
                min(expectHeight, heightSize)
            else expectHeight
        }

        setMeasuredDimension(widthSize, heightSize)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Insetting by dp1 keeps the stroke inside the view's bounds.
        shadowBounds.set(dp1, dp1, w - this.dp1, h - dp1)
    }
}

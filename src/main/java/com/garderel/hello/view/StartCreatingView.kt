/*
 * Draws a full-size background with an icon and a text label centred side by side as one group.
 * onSizeChanged computes the icon bounds and text origin and stores them in fields that onDraw
 * reads, so a draw before the first size pass puts both at the origin. Wrap-content sizing comes
 * from contentSize plus padding.
 */
package com.garderel.hello.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.garderel.hello.R

class StartCreatingView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(
    context, attributeSet, defStyleAttr
) {

    private val backgroundDrawable by lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_start_creating_background)
    }
    private val addDrawable by lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_new_creation)
    }

    private val addDrawableBounds = Rect()

    private val textPaint = TextPaint()

    private var textX = 0f
    private var textY = 0f

    /**
     * Used for any axis not measured EXACTLY; at 0 a wrap_content axis measures to padding alone.
     * Setting it does not itself request a new layout.
     */
    var contentSize = 0f

    init {
        textPaint.run {
            isAntiAlias = true
            color = ContextCompat.getColor(context, R.color.white)
            textAlign = Paint.Align.LEFT
            textSize = resources.getDimension(R.dimen.sp24)
        }

    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The background is stretched to the whole view on each frame, so size changes need no
        // extra bookkeeping.
        backgroundDrawable?.setBounds(0, 0, width, height)
        backgroundDrawable?.draw(canvas)

        addDrawable?.bounds = addDrawableBounds
        addDrawable?.draw(canvas)
        canvas.drawText("开始创作", textX, textY, textPaint)

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)

        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        if (widthMode != MeasureSpec.EXACTLY) {
            // AT_MOST caps the sum at the parent's limit, while UNSPECIFIED keeps it whole:
            // padding 8+8 with contentSize 100 gives 116, or 100 under AT_MOST 100.
            widthSize = (paddingStart + contentSize + paddingEnd).toInt().let {
                if (widthMode == MeasureSpec.AT_MOST) {
                    it.coerceAtMost(widthSize)
                } else {
                    it
                }
            }
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = (paddingTop + contentSize + paddingBottom).toInt().let {
                if (heightMode == MeasureSpec.AT_MOST) {
                    it.coerceAtMost(heightSize)
                } else {
                    it
                }
            }
        }
        setMeasuredDimension(widthSize, heightSize)
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        addDrawable?.apply {
            val textWidth = textPaint.measureText("开始创作")
            val spacing = resources.getDimension(R.dimen.dp10)
            // Icon, spacing and text are centred as one group: with w=300, text 96, icon 40 and
            // spacing 20 the total is 156, so the icon spans 72..112 and the text starts at 132.
            val totalWidth =
                textWidth + intrinsicWidth.toFloat() + spacing
            val fontMetrics = textPaint.fontMetrics
            // Half of top+bottom is the offset from the baseline to the text's vertical middle,
            // and subtracting it from h/2 puts that middle on the centre line: top -30, bottom 8
            // and h 100 give an offset of -11 and a baseline of 61.
            val urTextY = (fontMetrics.top / 2.0f + fontMetrics.bottom / 2.0f)
            textY = h / 2.0f - urTextY//因为canvas.drawText 是以baseline为基准线的
            val drawX = (w / 2.0f - totalWidth / 2.0f)
            val drawY = (h / 2.0f - intrinsicHeight / 2.0f)
            addDrawableBounds.set(
                drawX.toInt(),
                drawY.toInt(),
                (drawX + intrinsicWidth).toInt(),
                (drawY + intrinsicHeight).toInt()
            )
            textX = drawX + intrinsicWidth + spacing
        }
    }

}

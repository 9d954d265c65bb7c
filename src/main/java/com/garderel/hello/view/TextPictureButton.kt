/*
 * Draws one line of text centered in the view, with an optional icon just to its left.
 * Construction reads text, size, color, icon and gap from XML attributes and sets up the paint
 * once. onMeasure derives a wrap size from the text width, the icon size and the padding.
 * onSizeChanged turns the view size into the text origin, baseline and icon bounds, and onDraw
 * only paints from those stored values. setVip shows or hides the icon by running that position
 * step again at the current size and then redrawing.
 */
package com.garderel.hello.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.AppGlobals
import com.garderel.hello.R

class TextPictureButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {

    /**
     * Used only in measuring; the drawn icon takes the drawable's intrinsic size instead.
     */
    private val iconSize = resources.getDimension(R.dimen.dp24)
    /**
     * Filled in onSizeChanged and applied in onDraw, so drawing itself allocates nothing.
     */
    private val drawableBounds = Rect()
    /** 图片 */
    private var drawable: Drawable? = ContextCompat.getDrawable(AppGlobals.application, R.drawable.ic_vip_button)
    /** 内容和图片之间的距离 */
    private var drawablePadding: Float = resources.getDimension(R.dimen.dp5)

    /**
     * Stays empty unless the text attribute is set; an empty string measures zero width.
     */
    private var text: String = ""
    private var textSize: Float = resources.getDimension(R.dimen.sp16)
    private var textColor: Int = ContextCompat.getColor(context, R.color.white)

    private val textPaint = TextPaint()
    /** Paint.Align.LEFT 时文字起点的 x 位置 */
    private var textX: Float = 0F
    /** 基线 */
    private var baselineY: Float = 0F

    /**
     * Starts true, so the icon shows until setVip(false).
     */
    private var vip: Boolean = true

    init {
        // attrs may be null, in which case each getter below returns its default.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TextPictureButton)
        readAttributes(ta)
    }

    private fun readAttributes(ta: TypedArray) {
        ta.getString(R.styleable.TextPictureButton_text)?.apply {
            text = this
        }
        textSize = ta.getDimension(R.styleable.TextPictureButton_textSize, textSize)
        textColor = ta.getColor(R.styleable.TextPictureButton_textColor, textColor)
        // Replaces the default icon; when the attribute is absent, getDrawable returns null and no
        // icon is drawn.
        drawable = ta.getDrawable(R.styleable.TextPictureButton_drawableStartCompat)
        drawablePadding = ta.getDimension(R.styleable.TextPictureButton_drawableStartPadding, resources.getDimension(R.dimen.dp5))
        ta.recycle()

        textPaint.let {
            it.textSize = textSize
            it.color = textColor
            // With LEFT alignment, textX is the left edge of the text, which is how onSizeChanged
            // computes it.
            it.textAlign = Paint.Align.LEFT
            it.isAntiAlias = true
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawText(text, textX, baselineY, textPaint)
        drawable?.also {
            // The bounds are applied on every draw because setVip may have emptied or refilled
            // drawableBounds.
            it.bounds = drawableBounds
            it.draw(canvas)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // The text is centered with the icon and its padding at its left, so the wrap size leaves
        // room for them on both sides of the text.
        val contentWidth = paddingStart + 2 * (iconSize + drawablePadding) + textPaint.measureText(text) + paddingEnd
        // With no padding, iconSize 48, gap 10 and text 100 wide, the content width is
        // 2*58+100=216. AT_MOST with a limit of 200 gives 200, and EXACTLY always takes the
        // parent's size.
        val resultWidth = when (widthMode) {
            MeasureSpec.EXACTLY -> widthSize
            MeasureSpec.AT_MOST -> {
                contentWidth.toInt().coerceAtMost(widthSize)
            }
            MeasureSpec.UNSPECIFIED -> {
                contentWidth.toInt()
            }
            else -> {
                contentWidth.toInt()
            }
        }
        // Wrap height covers the icon and the vertical padding only, not the text's own height.
        val resultHeight = when (heightMode) {
            MeasureSpec.EXACTLY -> heightSize
            MeasureSpec.AT_MOST -> {
                val contentHeight = paddingTop + iconSize + paddingBottom
                contentHeight.toInt().coerceAtMost(heightSize)
            }
            MeasureSpec.UNSPECIFIED -> {
                val contentHeight = paddingTop + iconSize + paddingBottom
                contentHeight.toInt()
            }
            else -> {
                val contentHeight = paddingTop + iconSize + paddingBottom
                contentHeight.toInt()
            }
        }
        setMeasuredDimension(resultWidth, resultHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val textWidth = textPaint.measureText(text)
        // Centering example: w=300 and textWidth=100 give textX=100.
        textX = w / 2F - textWidth / 2F
        // With top -40 and bottom 10, the offset is -15, so h=100 puts the baseline at 65.
        val fontMetrics = textPaint.fontMetrics
        // 基线到中线的距离（有负号）
        val baseline2MiddleDis = fontMetrics.top / 2F + fontMetrics.bottom / 2F
        // baselineY 等于 View 的垂直中心减去基线到中线的距离，使文字垂直居中
        baselineY = h / 2F - baseline2MiddleDis

        // While vip is false, drawableBounds is empty, so the icon is not visible.
        if (vip) {
            drawable?.apply {
                // With textX 100, gap 10 and an intrinsic width of 48, the icon spans x 42..90 and
                // is centered vertically on h.
                val drawableRight = textX - drawablePadding
                val drawableLeft = drawableRight - intrinsicWidth
                val drawableTop = h / 2F - intrinsicHeight / 2F
                val drawableBottom = drawableTop + intrinsicHeight
                drawableBounds.set(drawableLeft.toInt(), drawableTop.toInt(), drawableRight.toInt(), drawableBottom.toInt())
            }
        } else {
            drawableBounds.setEmpty()
        }
    }

    /**
     * This is read in onSizeChanged, so a change after layout places or hides the icon again.
     */
    fun setVip(vip: Boolean) {
        this.vip = vip
        // Passes the current size as both new and old; before the first layout both are 0.
        onSizeChanged(width, height, width, height)
        // Needed because onSizeChanged only updates fields and does not request a redraw.
        invalidate()
    }
}

/*
 * Fills the view width with a background image. It chooses between two layouts based on the view's
 * aspect ratio compared with the ic_mine_background drawable. When that drawable, scaled to the
 * view width, is at least as tall as the view, drawable2 is stretched over the whole view.
 * Otherwise the first drawable keeps its scaled height at the top and a white bottom piece fills
 * the rest. onSizeChanged makes the choice and sets the bounds, and onDraw only reads them.
 */
package com.garderel.hello.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.garderel.hello.R

/**
 * 适应屏幕宽度的MineBackground
 */
class MineBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Its intrinsic size decides the layout in onSizeChanged, and it is only drawn in the shorter
     * case.
     */
    private val drawable by lazy {ContextCompat.getDrawable(this.context, R.drawable.ic_mine_background)}
    private val drawable2 by lazy {ContextCompat.getDrawable(this.context, R.drawable.ic_mine_background2)}
    private val whiteBottom by lazy {ContextCompat.getDrawable(this.context, R.drawable.white_bottom_r10)}

    private val drawableBounds = Rect()
    private val whiteBottomBounds = Rect()

    private var contentSize = 0f
    /**
     * Stays true until onSizeChanged decides otherwise. If drawable is null, the bounds remain
     * empty.
     */
    private var fitWidth: Boolean = true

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
        // 计算图片的显示区域
        val width = w * 1.0f
        val height = h * 1.0f
        drawable?.let {
            // For example, an intrinsic size of 360×400 at a width of 1080 gives a height of 1200.
            val drawableHeight = width / it.intrinsicWidth * it.intrinsicHeight
            if (drawableHeight >= height) { // 全屏
                fitWidth = true
                // With a view height of 1000, 1200 ≥ 1000, so drawable2 is stretched to 1080×1000.
                drawableBounds.set(0, 0, width.toInt(), height.toInt())
            } else { // 低于全屏则显示白色底部
                fitWidth = false
                // With a view height of 1920, the image covers 0 to 1200 and the white bottom
                // covers 1200 to 1920.
                val splitY = drawableHeight.toInt()
                drawableBounds.set(0, 0, width.toInt(), splitY)
                whiteBottomBounds.set(0, splitY, width.toInt(), height.toInt())
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (fitWidth) {
            drawable2?.let {
                it.bounds = drawableBounds
                it.draw(canvas)
            }
        } else {
            drawable?.let {
                it.bounds = drawableBounds
                it.draw(canvas)
            }
            whiteBottom?.let {
                it.bounds = whiteBottomBounds
                it.draw(canvas)
            }
        }
    }

}

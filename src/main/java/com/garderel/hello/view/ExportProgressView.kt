/*
 * Draws an export progress indicator made of a drawable stretched over the whole view, a
 * rectangular track along the view edges, and a clockwise progress segment of that track. The view
 * also draws a centered percentage. setMax and setSchedule feed the ratio that onDraw turns into
 * both the segment length and textProgress. onSizeChanged must run before drawing, because it
 * fixes the image bounds, the track rectangle and the text baseline.
 */
package com.garderel.hello.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.AppGlobals
import com.garderel.hello.R

class ExportProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val bounds = Rect()
    private val progressRect = RectF()
    private val trackPaint = Paint()
    private val progressPaint = Paint()
    private val textPaint = TextPaint()

    private val rectPath = Path()
    private val segmentPath = Path()
    private val pathMeasure = PathMeasure()

    private var src: Drawable? = null

    private var textBaseline = 0f

    private var schedule = 0L //当前进度
    /**
     * Starts at 1 so the ratio in onDraw has a nonzero divisor before setMax is called.
     */
    private var max = 1L //最大进度
    /**
     * Set only inside onDraw, so after setSchedule it holds the old value until the next draw.
     */
    var textProgress = 0
        private set

    /**
     * Never changed from 0, so under wrap_content the measured size is just the padding.
     */
    private var contentSize = 0f

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExportProgressView)
        applyAttributes(typedArray)
    }

    fun applyAttributes(typedArray: TypedArray) {
        src = typedArray.getDrawable(R.styleable.ExportProgressView_src)
        // The array is recycled here, so a caller must not use it after this call.
        typedArray.recycle()
        trackPaint.isAntiAlias = true
        trackPaint.strokeWidth = resources.getDimension(R.dimen.dp4)
        trackPaint.style = Paint.Style.STROKE
        trackPaint.color = ContextCompat.getColor(AppGlobals.application, R.color.seek_grey) // 默认颜色
        progressPaint.isAntiAlias = true
        progressPaint.strokeWidth = resources.getDimension(R.dimen.dp4)
        progressPaint.style = Paint.Style.STROKE
        progressPaint.color = ContextCompat.getColor(AppGlobals.application, R.color.white)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.isAntiAlias = true
        textPaint.textSize = resources.getDimension(R.dimen.sp28)
        textPaint.color = ContextCompat.getColor(AppGlobals.application, R.color.white)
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
            // For example, with 8px start and end padding and wrap_content, the width is 16px, and
            // an AT_MOST limit lowers it further.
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
        bounds.set(0, 0, w, h) // src 边界
        progressRect.set(0f, 0f, w.toFloat(), h.toFloat())
        val fontMetrics = textPaint.fontMetrics
        // fontMetrics.top is negative and bottom is positive, so their midpoint is the text's
        // vertical center relative to the baseline. With top -30 and bottom 8 the offset is -11,
        // and the baseline lands 11px below centerY.
        val baseline: Float = (fontMetrics.bottom / 2f + fontMetrics.top / 2f)
        textBaseline = progressRect.centerY() - baseline
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 绘制图片并缩放图片
        src?.bounds = bounds
        src?.draw(canvas)

        // 背景未进入区域
        rectPath.reset()
        // A clockwise rectangle path starts at the top-left corner, so progress runs right along
        // the top edge first.
        rectPath.addRect(progressRect, Path.Direction.CW)
        canvas.drawPath(rectPath, trackPaint)

        // 进度比例，超出最大进度时为1
        val scale: Float = if (schedule <= max) schedule * 1.0f / (max * 1.0f) else 1.0f

        // 进入区域
        segmentPath.reset()
        pathMeasure.setPath(rectPath, false)
        // For example, schedule 50 of max 200 gives scale 0.25, and on a 400×400 view that is
        // 400px of the 1600px perimeter, which is exactly the top edge.
        pathMeasure.getSegment(0f, pathMeasure.length * scale, segmentPath, true)
        canvas.drawPath(segmentPath, progressPaint)

        // The value is truncated, so a scale of 0.999 shows 99%.
        textProgress = (scale * 100).toInt()
        canvas.drawText("${textProgress}%", progressRect.centerX(), textBaseline, textPaint)
    }

    fun setImageDrawable(drawable: Drawable) {
        this.src = drawable
        invalidate()
    }

    fun setMax(max: Long) {
        // Does not redraw, so the new maximum shows on the next draw, such as the one setSchedule
        // requests.
        this.max = max
    }

    fun setSchedule(schedule: Long) {
        this.schedule = schedule
        invalidate()
    }

}

/*
 * Draws a login-style agreement line: an icon on the left, then two text runs. The first is in the
 * text colour and the second in the link colour. onMeasure falls back to paddingSize plus padding
 * for any dimension the parent does not fix. onSizeChanged works out the icon bounds and rebuilds
 * the two horizontal paths the text is drawn along. onDraw only paints using that state, so the
 * view shows nothing useful until it has been laid out once.
 */
package com.garderel.hello.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.AppGlobals
import com.garderel.hello.R

class AgreementView : View {

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    /**
     * If the drawable is null, onDraw skips the icon and onSizeChanged leaves the bounds and paths
     * unchanged.
     */
    private val drawable by lazy { ContextCompat.getDrawable(context, R.drawable.ic_login_check) }
    private val drawableChecked by lazy { ContextCompat.getDrawable(context, R.drawable.ic_login_check) }
    /**
     * This is empty until onSizeChanged sets it, so the icon has zero size before the first
     * layout.
     */
    private val drawableBounds = Rect()
    private var leftRect = Rect()
    private var rightRect = Rect()
    private var textBaselineY = 0f
    private val textPaint = TextPaint()
    private val textColor = ContextCompat.getColor(AppGlobals.application, R.color.text_black)
    private val linkColor = ContextCompat.getColor(AppGlobals.application, R.color.purple)
    private val agreementPath = Path()
    private val privacyPath = Path()

    init {
        textPaint.isAntiAlias = true
        // With CENTER alignment, drawTextOnPath centres each string along the length of its own
        // path segment.
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.textSize = resources.getDimension(R.dimen.sp12)
    }

    /**
     * Used as the content size for both width and height whenever the measure spec is not EXACTLY.
     */
    var paddingSize = resources.getDimension(R.dimen.dp100)

    /**
     * Returns the same Path object that onSizeChanged resets and refills, so holders see later
     * layouts.
     */
    val path: Path
        get() = agreementPath

    val path2: Path
        get() = privacyPath

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Bounds are assigned on every draw so the icon always uses the rectangle from the latest
        // onSizeChanged.
        drawable?.bounds = drawableBounds
        drawable?.draw(canvas)

        textPaint.color = textColor
        // With both offsets at 0, the text baseline sits on the path line at the vertical centre,
        // so glyphs rise above the centre.
        canvas.drawTextOnPath("我已阅读并同意", agreementPath, 0F, 0F, textPaint)
        textPaint.color = linkColor
        canvas.drawTextOnPath("《用户协议和隐私条款》", privacyPath, 0F, 0F, textPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // An EXACTLY spec is kept as given. AT_MOST is capped at the preferred size, and
        // UNSPECIFIED takes the preferred size as is.
        if (widthMode != MeasureSpec.EXACTLY) {
            val childWidth = (paddingStart + paddingSize + paddingEnd).toInt()
            widthSize = when (widthMode) {
                MeasureSpec.AT_MOST -> {
                    minOf(childWidth, widthSize)
                }

                else -> {
                    childWidth
                }
            }
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            val childHeight = (paddingTop + paddingSize + paddingBottom).toInt()
            heightSize = when (heightMode) {
                MeasureSpec.AT_MOST -> {
                    minOf(childHeight, heightSize)
                }

                else -> {
                    childHeight
                }
            }
        }
        setMeasuredDimension(widthSize, heightSize)
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)

        drawable?.let {
            val _width = it.intrinsicWidth
            val _height = it.intrinsicHeight
            val left = paddingStart
            val right = left + _width
            // The icon keeps its intrinsic size and is centred vertically. For example, a height
            // of 60 and an icon 20 high gives top 20 and bottom 40.
            val top = (height - _height) / 2
            drawableBounds.set(left, top, right, top + _height)

            // This splits point is half the width left of the icon, measured from 0, not from the
            // icon edge. For example, a width of 600 and icon right 40 gives 280, so the first
            // text runs from 40 to 280 and the second from 280 to 600.
            val center = (width - right) / 2
            val centerY = height / 2f
            // drop the segments of a previous size before laying out the text paths again
            agreementPath.reset()
            privacyPath.reset()
            agreementPath.moveTo(right.toFloat(), centerY)
            agreementPath.lineTo(center.toFloat(), centerY)
            privacyPath.moveTo(center.toFloat(), centerY)
            privacyPath.lineTo(width.toFloat(), centerY)

            leftRect.set(right, 0, center, height)
            rightRect.set(leftRect.right, leftRect.top, width, leftRect.bottom)
            val metrics = textPaint.fontMetrics
            val baseline = metrics.top / 2 + metrics.bottom / 2
            textBaselineY = leftRect.centerY() - baseline
        }
    }
}

/*
 * Shows a two-option switch laid out on a row split into thirds, with a wide icon above it whose
 * image depends on the choice. Each option is an indicator icon plus a text label. onSizeChanged
 * computes all the rects once. Touch handling then drags them together on ACTION_MOVE and snaps
 * them to one of two layouts on ACTION_UP or a confirmed tap, and each snap sets liveType. onDraw
 * reads only liveType and the rects, swapping checked and unchecked icons and label colours.
 */
package com.garderel.hello.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import app.AppGlobals
import com.garderel.hello.R
import kotlin.math.min

class SwipeSelectView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(
    context, attributeSet, defStyleAttr
) {
    /**
     * Serves both as the wrap_content size on each axis and as the distance from the bottom edge
     * to the option row.
     */
    private val itemSize: Float

    /**
     * One third of the width; the two snap layouts put the left indicator at 0 or at this value.
     */
    private var segmentWidth = 0f

    /**
     * Last x at which a drag step was applied; it stays put when a step is rejected, so the
     * rejected distance is added to the next step.
     */
    private var lastTouchX = 0f

    // 1 为数字人直播，2 为数字语音直播
    var liveType = 1
        private set

    private val textPaint = TextPaint()

    private val selectedColor = ContextCompat.getColor(context, R.color.purple)
    private val unselectedColor = ContextCompat.getColor(context, R.color.grey)

    private var textBaseline = 0f

    /**
     * Icons are loaded through the application context; any that resolve to null are skipped when
     * drawing.
     */
    private val timbreIcon =
        ContextCompat.getDrawable(AppGlobals.application, R.drawable.ic_language_timbre_svg)

    private val timbreCheckedIcon =
        ContextCompat.getDrawable(
            AppGlobals.application,
            R.drawable.ic_language_timbre_checked_svg
        )

    private val videoIcon =
        ContextCompat.getDrawable(AppGlobals.application, R.drawable.ic_language_video)

    private val videoCheckedIcon =
        ContextCompat.getDrawable(
            AppGlobals.application,
            R.drawable.ic_language_video_check
        )

    private val liveBitmapIcon =
        ContextCompat.getDrawable(AppGlobals.application, R.drawable.ic_add_live_bitmap)

    private val liveVideoIcon =
        ContextCompat.getDrawable(AppGlobals.application, R.drawable.ic_add_live_video)

    private val leftLabelRect = RectF()

    private val rightLabelRect= RectF()

    private val leftIndicatorRect = Rect()

    private val rightIndicatorRect = Rect()

    /**
     * Shared by both top icons, though its height comes from liveVideoIcon alone.
     */
    private val topIconBounds = Rect()

    private val gap = resources.getDimension(R.dimen.dp5)

    /**
     * Lazy, so the detector is built on first touch, after init has assigned gestureListener,
     * which is declared below it.
     */
    private val gestureDetectorLazy by lazy {
        GestureDetector(context, gestureListener)
    }
    private val gestureListener: GestureListener

    init {
        textPaint.textSize = resources.getDimension(R.dimen.sp16)
        textPaint.textAlign = Paint.Align.LEFT
        textPaint.isAntiAlias = true
        itemSize = resources.getDimension(R.dimen.dp100)
        gestureListener = GestureListener()
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // liveType 1 highlights the left option and any other value the right one. The colour is
        // set before each label because one paint serves both.
        if (liveType == 1) {
            liveVideoIcon?.bounds = topIconBounds
            liveVideoIcon?.draw(canvas)

            videoCheckedIcon?.bounds = leftIndicatorRect
            videoCheckedIcon?.draw(canvas)

            textPaint.color = selectedColor
            canvas.drawText("数字人直播", leftLabelRect.left, textBaseline, textPaint)

            timbreIcon?.bounds = rightIndicatorRect
            timbreIcon?.draw(canvas)

            textPaint.color = unselectedColor
            canvas.drawText("数字语音直播", rightLabelRect.left, textBaseline, textPaint)
        } else {
            liveBitmapIcon?.bounds = topIconBounds
            liveBitmapIcon?.draw(canvas)

            videoIcon?.bounds = leftIndicatorRect
            videoIcon?.draw(canvas)

            textPaint.color = unselectedColor
            canvas.drawText("数字人直播", leftLabelRect.left, textBaseline, textPaint)

            timbreCheckedIcon?.bounds = rightIndicatorRect
            timbreCheckedIcon?.draw(canvas)

            textPaint.color = selectedColor
            canvas.drawText("数字语音直播", rightLabelRect.left, textBaseline, textPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)

        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        if (widthMode != MeasureSpec.EXACTLY) {
            // wrap_content gives itemSize plus padding, capped by the parent only under AT_MOST.
            widthSize = (paddingLeft + itemSize + paddingRight).toInt().let {
                if (widthMode == MeasureSpec.AT_MOST) {
                    min(it, widthSize)
                } else {
                    it
                }
            }
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = (paddingTop + itemSize + paddingBottom).toInt().let {
                if (heightMode == MeasureSpec.AT_MOST) {
                    min(it, heightSize)
                } else {
                    it
                }
            }
        }
        setMeasuredDimension(widthSize, heightSize)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // With w=300 each segment is 100 wide. By default the left indicator starts at 100, the
        // left label ends at 200 where the right indicator starts, and the right label ends at
        // 300.
        segmentWidth = w.toFloat() / 3f
        val topIconTop = h / 5f
        liveVideoIcon?.apply {
            // The top icon spans the full width, starts a fifth of the way down and uses the
            // drawable's own height.
            topIconBounds.set(0, topIconTop.toInt(), w, (topIconTop + intrinsicHeight).toInt())
        }
        val indicatorWidth = resources.getDimension(R.dimen.dp21)
        // The option row is a dp21-high band whose bottom sits itemSize above the view's bottom,
        // and the dp16 indicators are centred in it, 2.5dp below its top.
        val bottom = height - itemSize
        val top = bottom - indicatorWidth

        val indicatorSize = resources.getDimension(R.dimen.dp16)
        val leftTop = top + (indicatorWidth - indicatorSize) / 2f
        val leftIndicatorLeft = segmentWidth
        val leftIndicatorRight = leftIndicatorLeft + indicatorSize
        leftIndicatorRect.set(
            leftIndicatorLeft.toInt(),
            leftTop.toInt(),
            leftIndicatorRight.toInt(),
            (leftTop + indicatorSize).toInt()
        )
        // Each label begins gap after its indicator. The left label runs to the right indicator's
        // start and the right label to the view's right edge.
        val leftLabelLeft = leftIndicatorRight + gap
        val leftLabelTop = top
        val leftLabelBottom = bottom
        val leftLabelRight = segmentWidth * 2f

        leftLabelRect.set(leftLabelLeft, leftLabelTop, leftLabelRight, leftLabelBottom)

        val rightIndicatorLeft = leftLabelRight
        val rightIndicatorRight = rightIndicatorLeft + indicatorSize
        rightIndicatorRect.set(
            rightIndicatorLeft.toInt(),
            leftTop.toInt(),
            rightIndicatorRight.toInt(),
            (leftTop + indicatorSize).toInt()
        )
        val rightLabelLeft = rightIndicatorRight + gap
        val rightLabelTop = leftLabelTop
        val rightLabelRight = w.toFloat()
        val rightLabelBottom = leftLabelBottom
        rightLabelRect.set(rightLabelLeft, rightLabelTop, rightLabelRight, rightLabelBottom)

        val fontMetrics = textPaint.fontMetrics
        // The baseline is chosen so the label text's vertical middle lines up with the band's
        // centre.
        val urTextY = (fontMetrics.top / 2.0f + fontMetrics.bottom / 2.0f)
        textBaseline = leftLabelRect.centerY() - urTextY//因为canvas.drawText 是以baseline为基准线的
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector sees every event first, so taps are recognised alongside the drag handling
        // below.
        gestureDetectorLazy.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = event.x
                // Returning true claims the gesture, so MOVE and UP events keep arriving.
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // The step is truncated to whole pixels, but lastTouchX is then set to the raw x,
                // so the fraction of each applied step is lost.
                val moveX = (event.x - lastTouchX).toInt()
                val leftIndicatorLeft = leftIndicatorRect.left

                // Decided from the position before this step's offset, using the same half-segment
                // threshold as ACTION_UP.
                liveType = if (leftIndicatorLeft < segmentWidth / 2) {
                    2
                } else {
                    1
                }
                // A step is rejected if it would push the left indicator past x=0 or the right
                // label past the width. In the default layout the right label already ends at the
                // width, so from there only leftward drags pass.
                if (leftIndicatorLeft + moveX < 0) {
                    //1.防止左移超出最左边，
                    invalidate()
                    return super.onTouchEvent(event)
                } else {
                    if (rightLabelRect.right + moveX > width) {
                        //右边超出最右边界，重绘
                        invalidate()
                        return super.onTouchEvent(event)
                    }
                    // All four rects move together so the indicator-to-label spacing is kept while
                    // dragging.
                    leftIndicatorRect.offset(moveX, 0)
                    rightIndicatorRect.offset(moveX, 0)

                    leftLabelRect.offset(moveX.toFloat(), 0f)
                    rightLabelRect.offset(moveX.toFloat(), 0f)
                    lastTouchX = event.x
                    invalidate()
                }

            }

            MotionEvent.ACTION_UP -> {
                // Every release, whether from a drag or a tap, counts as a click before the snap.
                performClick()
                val leftIndicatorLeft = leftIndicatorRect.left.toFloat()
                // The snap threshold is half a segment: with segmentWidth 100, a left indicator at
                // 49 snaps to the layout with indicators at 0 and 100, and one at 50 returns to
                // 100 and 200.
                if (leftIndicatorLeft < segmentWidth / 2f) {
                    //左边
                    liveType = 2
                    leftIndicatorRect.offsetTo(0, leftIndicatorRect.top)
                    rightIndicatorRect.offsetTo(segmentWidth.toInt(), rightIndicatorRect.top)

                    // Labels are re-anchored after their indicators with offsetTo, which keeps
                    // each label's width.
                    leftLabelRect.offsetTo((leftIndicatorRect.right + gap), leftLabelRect.top)
                    rightLabelRect.offsetTo(rightIndicatorRect.right + gap, rightLabelRect.top)
                } else {
                    //右边
                    liveType = 1
                    leftIndicatorRect.offsetTo(segmentWidth.toInt(), leftIndicatorRect.top)
                    rightIndicatorRect.offsetTo(
                        (segmentWidth * 2).toInt(),
                        rightIndicatorRect.top
                    )

                    leftLabelRect.offsetTo((leftIndicatorRect.right + gap), leftLabelRect.top)

                    rightLabelRect.offsetTo(
                        rightIndicatorRect.right + gap,
                        rightLabelRect.top
                    )
                }
                invalidate()
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * ACTION_UP calls this, so a listener set with the inherited setOnClickListener runs on each
     * release.
     */
    override fun performClick(): Boolean {
        return super.performClick()
    }

    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        /**
         * A tap on the right option moves the row so the right indicator sits at segmentWidth and
         * selects type 2. A tap on the left option restores the default layout and type 1. A tap
         * on the option whose layout is already in place returns early.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            val x = e.x.toInt()
            val y = e.y.toInt()
            if (rightIndicatorRect.contains(x, y) || rightLabelRect.contains(e.x, e.y)) {
                if (leftIndicatorRect.left == 0) {
                    return true
                }
                liveType = 2
                leftIndicatorRect.offsetTo(0, leftIndicatorRect.top)
                rightIndicatorRect.offsetTo(segmentWidth.toInt(), rightIndicatorRect.top)

                leftLabelRect.offsetTo(leftIndicatorRect.right + gap, leftLabelRect.top)
                rightLabelRect.offsetTo(rightIndicatorRect.right + gap, rightLabelRect.top)
                invalidate()
                //点击了右边
            } else if (leftIndicatorRect.contains(x, y) || leftLabelRect.contains(e.x, e.y)) {
                //点击了左边
                if (leftIndicatorRect.left == segmentWidth.toInt()) {
                    return true
                }
                liveType = 1
                leftIndicatorRect.offsetTo(segmentWidth.toInt(), leftIndicatorRect.top)
                rightIndicatorRect.offsetTo((segmentWidth * 2).toInt(), rightIndicatorRect.top)

                leftLabelRect.offsetTo(leftIndicatorRect.right + gap, leftLabelRect.top)
                rightLabelRect.offsetTo(rightIndicatorRect.right + gap, rightLabelRect.top)
                invalidate()
            }
            return super.onSingleTapConfirmed(e)
        }

        /**
         * Returning true from onDown lets the detector go on to report taps.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }
    }
}

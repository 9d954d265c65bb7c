/*
 * Makes a media3 PlayerView draggable with one finger and pinch-zoomable. Touch events feed a
 * ScaleGestureDetector first, and only when no pinch is in progress does handleTouch move the view
 * with offsetLeftAndRight and offsetTopAndBottom. The pinch listener changes scaleX and scaleY
 * around the existing pivot. lastX, lastY, offsetX, offsetY and activePointerId carry the drag
 * from ACTION_DOWN through the moves to ACTION_UP or ACTION_CANCEL. Child touch interception is
 * wrapped so that an IllegalArgumentException from the parent class is printed and ignored.
 */
package com.garderel.hello.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.media3.ui.PlayerView
import kotlin.math.max
import kotlin.math.min

class MovePlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PlayerView(context, attrs, defStyleAttr) {
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Running total of movement since ACTION_DOWN, not a per-event delta.
     */
    private var offsetX = 0f
    private var offsetY = 0f
    // 10 marks that no pointer is being tracked
    private var activePointerId = 10
    private var scaleFactor = 1f

    @Suppress("PrivatePropertyName")
    private val TAG = "MovePlayerView"
    private val scaleListener: ScaleListener = ScaleListener()
    private var scaleDetector = ScaleGestureDetector(context,scaleListener)
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        if (!scaleDetector.isInProgress) {
            handleTouch(event)
        }
        return true
    }

    private fun handleTouch(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                event.actionIndex.let { index ->
                    lastX = event.getX(index)
                    lastY = event.getY(index)
                    // Clearing the totals makes each new drag start from zero instead of adding to
                    // the previous one.
                    offsetX = 0f
                    offsetY = 0f
                    activePointerId = event.getPointerId(0)
                }

            }

            MotionEvent.ACTION_MOVE -> {
                // 使用当前的activePointerId找到对应的pointerIndex
                val pointerIndex = event.findPointerIndex(activePointerId)
                if (pointerIndex != -1) {

                    val (currentX, currentY) = event.getX(pointerIndex) to event.getY(pointerIndex)

                    // The total grows with each step and the whole total is applied every time.
                    // Steps of 3 px and then 2 px give totals of 3 and 5, so the view is shifted
                    // by 3 and then by a further 5.
                    offsetX += currentX - lastX
                    offsetY += currentY - lastY
                    offsetTopAndBottom(offsetY.toInt())
                    offsetLeftAndRight(offsetX.toInt())
                    Log.e(TAG,"move:")

                    // 更新lastX和lastY
                    lastX = currentX
                    lastY = currentY
                    invalidate()
                }
            }

            MotionEvent.ACTION_UP -> {
                activePointerId = 10
                performClick()
            }

            MotionEvent.ACTION_CANCEL -> {
                // 当手指事件被取消时，重置activePointerId
                activePointerId = 10
            }

            MotionEvent.ACTION_POINTER_UP -> {
                // 当有多个手指触摸屏幕时，一个手指抬起
                val pointerIndex: Int = event.actionIndex
                val pointerId: Int = event.getPointerId(pointerIndex)

                // 检查抬起的手指是否是我们正在追踪的手指
                if (pointerId == activePointerId) {
                    // 选择另一个手指作为新的activePointer
                    val newPointerIndex = if (pointerIndex == 0) 1 else 0
                    lastX = event.getX(newPointerIndex)
                    lastY = event.getY(newPointerIndex)
                    activePointerId = event.getPointerId(newPointerIndex)
                }
            }
        }
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    /**
     * A caught exception counts as not intercepting, so the event still goes on to the children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        }catch (e:IllegalArgumentException){
            e.printStackTrace()
            false
        }
    }
    private inner class ScaleListener :
        ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            Log.e(TAG,"onScaleBegin:")
            return super.onScaleBegin(detector)
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            super.onScaleEnd(detector)
            Log.e(TAG,"onScaleEnd:")
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Don't let the object get too small or too large.
            val sFactor = detector.scaleFactor
            scaleFactor *= sFactor
            // Clamped to 0.1..2.0, a lower ceiling than the image view; for example, at 1.8 a step
            // of 1.25 gives 2.25, which is stored as 2.0.
            scaleFactor = max(.1f, min(scaleFactor, 2.0f))
            Log.e(TAG,"scaleFactor:$sFactor ,mScaleFactor: $scaleFactor ")
            // No pivot is set here, so scaling happens around whatever pivot the view already has.
            scaleX = scaleFactor
            scaleY = scaleFactor
            return true
        }
    }
}

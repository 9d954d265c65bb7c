/*
 * Makes an image view draggable with one finger and pinch-zoomable with two. Each touch event goes
 * first to a ScaleGestureDetector, whose inner listener scales the view around the pinch focus.
 * Only while no pinch is in progress does handleTouch move the view by shifting its layout
 * position. The drag shares lastX, lastY and activePointerId across events, so an ACTION_DOWN must
 * come before moves are applied, and ACTION_UP or ACTION_CANCEL returns the tracked id to the
 * sentinel.
 */
package com.garderel.hello.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.max
import kotlin.math.min

class MoveImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private var lastX = 0f
    private var lastY = 0f
    private var offsetX = 0f
    private var offsetY = 0f
    // 10 marks that no pointer is being tracked
    private var activePointerId = 10
    private var scaleFactor = 1f

    @Suppress("PrivatePropertyName")
    private val TAG = "MoveImageView"
    private val scaleListener:ScaleListener = ScaleListener()
    private var scaleDetector = ScaleGestureDetector(context,scaleListener)
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)

        // Skipping the drag while a pinch runs keeps the shift of the two fingers' focus from also
        // moving the view.
        if (!scaleDetector.isInProgress) {
            handleTouch(event)
        }
        // Returning true claims the whole gesture, so later MOVE and UP events keep arriving here.
        return true
    }

    private fun handleTouch(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // On ACTION_DOWN only one pointer is down, so the start point and the tracked id
                // both come from it.
                event.actionIndex.let { pointerIndex ->
                    lastX = event.getX(pointerIndex)
                    lastY = event.getY(pointerIndex)
                    // 记录当前的activePointerId
                    activePointerId = event.getPointerId(0)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // 使用当前的activePointerId找到对应的pointerIndex
                val curPointerIndex = event.findPointerIndex(activePointerId)
                if (curPointerIndex != -1) {

                    val (currentX, currentY) = event.getX(curPointerIndex) to event.getY(curPointerIndex)

                    // Touch coordinates are relative to the view, and moving the view shifts them
                    // back by the same amount. With one finger, lastX and lastY therefore stay at
                    // the down point and each move applies only the new difference. For example, a
                    // finger at 50 that reaches 53 moves the view 3 px and, if held still, reads
                    // 50 again on the next event.
                    offsetX = currentX - lastX
                    offsetY = currentY - lastY

                    if (event.pointerCount == 1) {
                        offsetTopAndBottom(offsetY.toInt())
                        offsetLeftAndRight(offsetX.toInt())
                        Log.e(TAG,"move: "+" pivotX:$pivotX pivotY:$pivotY")
                    }
                    // 更新lastX和lastY
                    if (event.pointerCount != 1) {
                        lastX = currentX
                        lastY = currentY
                    }
                }
            }

            MotionEvent.ACTION_UP -> {
                activePointerId = 10
                // Lets click listeners and accessibility see a tap, since onTouchEvent consumes
                // every event.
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

    private inner class ScaleListener :
        ScaleGestureDetector.SimpleOnScaleGestureListener() {

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            // Returning true lets the pinch begin.
            return true
        }
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Don't let the object get too small or too large.
            val scaleFactor = detector.scaleFactor
            this@MoveImageView.scaleFactor *= scaleFactor
            this@MoveImageView.scaleFactor =
                max(.1f, min(this@MoveImageView.scaleFactor, 3.0f))
            scaleX = this@MoveImageView.scaleFactor
            scaleY = this@MoveImageView.scaleFactor
            // The pivot follows the pinch focus, so zooming happens around the point between the
            // fingers.
            pivotX = detector.focusX
            pivotY = detector.focusY
            Log.e(TAG,"mScaleFactor:"+this@MoveImageView.scaleFactor+"  pivotX:"+this@MoveImageView.pivotX+" pivotY:"+this@MoveImageView.pivotY)
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            super.onScaleEnd(detector)
        }
    }
}

/*
 * Wraps a CameraX PreviewView in a FrameLayout that can be pinched to shrink. The preview fills
 * the frame, and getSurfaceProvider hands its surface provider to whatever binds the camera
 * Preview. Every touch fires performClick and is then passed to a ScaleGestureDetector, whose
 * listener scales the frame.
 */
package com.garderel.hello.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.FrameLayout
import androidx.camera.view.PreviewView
import kotlin.math.max
import kotlin.math.min

class MovePreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val previewView = PreviewView(context)
    private var scaleFactor = 1f
    private val scaleListener: ScaleListener = ScaleListener()
    private var scaleDetector = ScaleGestureDetector(context,scaleListener)

    init {
        addView(previewView, -1, -1)
    }

    fun getSurfaceProvider() = previewView.surfaceProvider

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Runs on every touch event, including moves, not only on release.
        performClick()
        return scaleDetector.onTouchEvent(event)
    }


    override fun performClick(): Boolean {
        return super.performClick()
    }

    private inner class ScaleListener :
        ScaleGestureDetector.SimpleOnScaleGestureListener() {

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            return true
        }
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Don't let the object get too small or too large.
            val factor = detector.scaleFactor
            scaleFactor *= factor
            // The ceiling of 1.0 means the view can only shrink from its laid-out size: at 1.0, a
            // spreading pinch step of 1.2 gives 1.2, which is cut back to 1.0.
            scaleFactor =
                max(.1f, min(scaleFactor, 1.0f))
            scaleX = this@MovePreviewView.scaleFactor
            scaleY = this@MovePreviewView.scaleFactor
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            super.onScaleEnd(detector)
        }
    }
}

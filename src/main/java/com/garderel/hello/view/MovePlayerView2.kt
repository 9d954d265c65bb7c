/*
 * Wraps a media3 PlayerView in a FrameLayout so that a pinch scales the whole frame and the video
 * inside it. The inner PlayerView fills the frame, has its controller turned off, and receives its
 * Player through setPlayer. Every touch on the frame goes only to the ScaleGestureDetector, whose
 * listener keeps a running zoom factor and applies it to the frame's scaleX and scaleY.
 */
package com.garderel.hello.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.FrameLayout
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import kotlin.math.max
import kotlin.math.min

class MovePlayerView2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val playerView = PlayerView(context)
    private var activePointerId = 10
    private var scaleFactor = 1f

    @Suppress("PrivatePropertyName", "MemberVisibilityCanBePrivate")
    private val TAG = "MovePlayerView"
    private val scaleListener: ScaleListener = ScaleListener()
    private var scaleDetector = ScaleGestureDetector(context,scaleListener)

    init {
        playerView.useController = false
        playerView.setShowShuffleButton(true)
        // -1 is MATCH_PARENT for both width and height, so the player covers the frame.
        addView(playerView, -1, -1)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        // Always returns true, so the detector sees the whole gesture; there is no dragging here.
        return true
    }


    override fun performClick(): Boolean {
        return super.performClick()
    }

    fun setPlayer(player: Player) {
        playerView.player = player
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
            // For example, at 2.5 a step of 1.4 gives 3.5, which is clamped to 3.0; at 0.2 a step
            // of 0.4 gives 0.08, which is raised to 0.1.
            scaleFactor = max(.1f, min(scaleFactor, 3.0f))
            Log.e(TAG,"scaleFactor:$sFactor ,mScaleFactor: $scaleFactor ")
            scaleX = scaleFactor
            scaleY = scaleFactor
            invalidate()
            return true
        }
    }
}

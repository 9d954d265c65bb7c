/*
 * Creates a ScaleGestureDetector on the view's context, with the CameraCanvasView itself as the
 * scale listener.
 */
package com.garderel.hello.view

import android.view.ScaleGestureDetector

class ScaleGestureDetectorFactory(private val view: CameraCanvasView) : () -> ScaleGestureDetector {
    override fun invoke(): ScaleGestureDetector = ScaleGestureDetector(view.context, view)
}

/*
 * Creates a GestureDetector on the canvas view's context that sends events to the view's
 * gestureListener.
 */
package com.garderel.hello.view

import android.view.GestureDetector

class GestureDetectorFactory(private val view: CameraCanvasView) : () -> GestureDetector {
    override fun invoke(): GestureDetector =
        GestureDetector(view.context, view.gestureListener)
}

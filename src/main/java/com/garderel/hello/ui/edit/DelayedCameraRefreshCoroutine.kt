/*
 * Waits 500 ms off the main thread, then on the main thread captures the canvas view and clears
 * its draw listener.
 */
package com.garderel.hello.ui.edit

import com.garderel.hello.view.CameraCanvasView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun delayedCameraRefresh(activity: EditContentActivity, targetView: CameraCanvasView) {
	delay(500)
	withContext(Dispatchers.Main) {
		activity.captureView(targetView)
		targetView.clearDrawListener()
	}
}

/*
 * When the media projection stops, tears down the ImageReader and, if bitmapRef holds a captured
 * frame, crops the area under cameraCanvas from it and passes the crop to activity.saveBitmap. The
 * callback then unregisters itself, so it handles one stop only.
 */
package com.garderel.hello.ui.edit

import android.graphics.Bitmap
import android.media.ImageReader
import android.media.projection.MediaProjection
import kotlin.jvm.internal.Ref

class ProjectionStopCallback(
    private val reader: ImageReader,
    private val bitmapRef: Ref.ObjectRef<Bitmap?>,
    private val projection: MediaProjection,
    private val activity: EditContentActivity,
) : MediaProjection.Callback() {

    override fun onStop() {
        super.onStop()
        reader.surface.release()
        // Clearing the listener stops further image callbacks from a reader that is being closed.
        reader.setOnImageAvailableListener(null, null)
        reader.close()
        // Null when no frame was stored before the stop; nothing is saved then, but the callback
        // is still unregistered.
        val bmp = bitmapRef.element
        if (bmp != null) {
            // Screen coordinates of the canvas are used as pixel offsets into bmp; createBitmap
            // throws if the area reaches past the bitmap's edges.
            val location = IntArray(2)
            activity.binding.cameraLayout.cameraCanvas.getLocationOnScreen(location)
            val startX = location[0]
            val startY = location[1]
            val width = activity.binding.cameraLayout.cameraCanvas.width
            val height = activity.binding.cameraLayout.cameraCanvas.height
            // Example: a canvas at screen (0, 200) sized 1080x1200 yields the crop of bmp covering
            // columns 0..1079 and rows 200..1399.
            val cutBitmap = Bitmap.createBitmap(bmp, startX, startY, width, height)
            activity.saveBitmap(cutBitmap)
        }
        projection.unregisterCallback(this)
    }
}

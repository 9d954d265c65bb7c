/*
 * Plays a list of bitmaps as a looping animation on a GL_TEXTURE_2D texture. A coroutine started
 * in init advances frameIndex on the main dispatcher. onDraw uploads the bitmap at that index
 * whenever it is called. release cancels the job that owns the coroutine, which stops the
 * advancing.
 */
package com.garderel.hello.video.drawer

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import render.BaseDrawer

class BitmapSequenceDrawer(val list: List<Bitmap>) : BaseDrawer() {
    private val job = SupervisorJob()
    private var frameIndex = 0

    override fun getVertexShader(): String =
        "attribute vec4 aPosition;" +
            "attribute vec2 aCoordinate;" +
            "varying vec2 vCoordinate;" +
            "void main() {" +
            "  gl_Position = aPosition;" +
            "  vCoordinate = aCoordinate;" +
            "}"

    /**
     * Same alpha rule as BitmapDrawer: alpha 1.0 passes through, and any other value replaces the
     * alpha of texels that are at least 0.1 opaque.
     */
    override fun getFragmentShader(): String =
        "precision mediump float;" +
            "uniform sampler2D uTexture;" +
            "varying vec2 vCoordinate;" +
            "uniform float alpha;" +
            "void main() {" +
            "  vec4 color = texture2D(uTexture, vCoordinate);" +
            "    if (alpha == 1.0){" +
            "        gl_FragColor = color;" +
            "    } else {" +
            "        if (color.a < 0.1){" +
            "            gl_FragColor = color;" +
            "        }else{" +
            "            gl_FragColor = vec4(color.rgb, alpha);" +
            "        }" +
            "    }" +
            "}"

    override fun onDraw() {
        // An empty list draws nothing. In that case the loop keeps resetting the index to 0, so
        // list[frameIndex] is never read.
        if (list.isNotEmpty()) {
            val bitmap = list[frameIndex]
            if (!bitmap.isRecycled) {
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
            }
        }
    }

    override fun getTextureTarget(): Int = GLES20.GL_TEXTURE_2D

    /**
     * Cancelling stops the frame loop. Later draws keep uploading whichever frame was current when
     * it stopped.
     */
    override fun release() {
        job.cancel()
    }

    init {
        // advance to the next frame every 100 ms while the scope is active
        CoroutineScope(job).launch(Dispatchers.Main) {
            while (isActive) {
                // With three bitmaps the index runs 0, 1, 2, 0, and so on. Each frame lasts about
                // 100 ms, so one cycle takes about 300 ms.
                delay(100)
                val nextIndex = frameIndex + 1
                // onDraw reads the index from the GL thread, so only an in-range value is ever stored
                frameIndex = if (nextIndex >= list.size) 0 else nextIndex
            }
        }
    }
}

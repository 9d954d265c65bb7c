/*
 * Shows the frames written to a SurfaceTexture through an external OES texture, without keying.
 * When the base class reports a texture id, a SurfaceTexture is built on it and passed to the
 * listener. Every onDraw then latches the newest frame. The fragment shader applies the same alpha
 * rule as BitmapDrawer.
 */
package com.garderel.hello.video.drawer

import android.annotation.SuppressLint
import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import render.BaseDrawer

@SuppressLint("Recycle")
class SurfaceTextureDrawer : BaseDrawer() {
    private var surfaceTexture: SurfaceTexture? = null
    private var textureListener: ((SurfaceTexture) -> Unit)? = null

    override fun getVertexShader(): String =
        "attribute vec4 aPosition;" +
            "attribute vec2 aCoordinate;" +
            "varying vec2 vCoordinate;" +
            "void main() {" +
            "    gl_Position = aPosition;" +
            "    vCoordinate = aCoordinate;" +
            "}"

    /**
     * With alpha 1.0 the frame passes through unchanged. Otherwise texels that are at least 0.1
     * opaque take the uniform alpha.
     */
    override fun getFragmentShader(): String =
        "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;" +
            "varying vec2 vCoordinate;" +
            "uniform samplerExternalOES uTexture;" +
            "uniform float alpha;" +
            "void main() {" +
            "    vec4 color =texture2D(uTexture, vCoordinate);" +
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

    override fun getTextureTarget(): Int = GLES11Ext.GL_TEXTURE_EXTERNAL_OES

    /**
     * The listener has to be set before onTextureCreated, because the SurfaceTexture is passed on
     * only at creation time.
     */
    override fun setSurfaceTextureListener(listener: (SurfaceTexture) -> Unit) {
        super.setSurfaceTextureListener(listener)
        textureListener = listener
    }

    override fun onTextureCreated(textureId: Int) {
        super.onTextureCreated(textureId)

        surfaceTexture = SurfaceTexture(textureId)

        textureListener?.invoke(surfaceTexture!!)

    }

    override fun onDraw() {
        // This does nothing until onTextureCreated has run, and it latches frames on every draw
        // with no readiness gate.
        surfaceTexture?.updateTexImage()
    }
}

/*
 * Draws one Bitmap as a GL_TEXTURE_2D texture. The vertex shader passes positions and texture
 * coordinates straight through. Each onDraw uploads the bitmap again, and the fragment shader
 * applies the alpha uniform to the sampled colour.
 */
package com.garderel.hello.video.drawer

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLUtils
import render.BaseDrawer

class BitmapDrawer(private val mBitmap: Bitmap) : BaseDrawer() {
    override fun getVertexShader(): String =
        "attribute vec4 aPosition;" +
            "attribute vec2 aCoordinate;" +
            "varying vec2 vCoordinate;" +
            "void main() {" +
            "  gl_Position = aPosition;" +
            "  vCoordinate = aCoordinate;" +
            "}"

    /**
     * An alpha of exactly 1.0 passes texels through unchanged. Any other value replaces the alpha
     * of texels that are at least 0.1 opaque and leaves nearly transparent texels as they are. For
     * example, with alpha 0.5 a texel with alpha 0.8 is drawn at 0.5, while one with alpha 0.05
     * stays at 0.05.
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
        // A recycled bitmap is skipped, so the texture keeps whatever was uploaded last.
        if (!mBitmap.isRecycled) {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mBitmap, 0)
        }
    }

    override fun getTextureTarget(): Int = GLES20.GL_TEXTURE_2D
}

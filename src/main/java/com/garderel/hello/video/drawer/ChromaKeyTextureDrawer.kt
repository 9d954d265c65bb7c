/*
 * Shows an external OES texture fed by a SurfaceTexture and keys out green pixels so they become
 * transparent. When the base class reports a texture id, a SurfaceTexture is wrapped around it and
 * handed to the registered listener, so a producer can render into it. onDraw latches new frames
 * only after notifySurfaceReady has been called. The fragment shader converts each texel to HSV
 * and decides transparency from the hue, saturation and value, or else from the texel's distance
 * to a fixed green.
 */
package com.garderel.hello.video.drawer

import android.annotation.SuppressLint
import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import render.BaseDrawer

@SuppressLint("Recycle")
class ChromaKeyTextureDrawer : BaseDrawer() {
    private var surfaceTexture: SurfaceTexture? = null
    /**
     * Kept here so onTextureCreated can hand the new SurfaceTexture to the listener. It must be
     * set before the texture is created, or the listener is never called.
     */
    private var textureListener: ((SurfaceTexture) -> Unit)? = null
    /**
     * Starts false, and only notifySurfaceReady() sets it, so no camera frame is latched until
     * notifySurfaceReady() has been called.
     */
    private var enabled: Boolean = false

    /**
     * Until this runs, onDraw leaves the texture unlatched even if the producer has queued frames.
     */
    fun notifySurfaceReady() {
        enabled = true
    }

    /**
     * The superclass receives the listener as well. This class keeps its own copy for the callback
     * in onTextureCreated.
     */
    override fun setSurfaceTextureListener(listener: (SurfaceTexture) -> Unit) {
        super.setSurfaceTextureListener(listener)
        textureListener = listener
    }

    override fun getVertexShader(): String =
        "attribute vec4 aPosition;" +
            "attribute vec2 aCoordinate;" +
            "varying vec2 vCoordinate;" +
            "void main() {" +
            "    gl_Position = aPosition;" +
            "    vCoordinate = aCoordinate;" +
            "}"

    /**
     * rgb2hsv returns hue in degrees (0 to 360) with saturation and value in 0 to 1, and black
     * gets hue -1. A hue of 70 to 154 with enough saturation and value makes the texel fully
     * transparent black. The second branch also catches highly saturated greens with value between
     * 0.1 and 0.18. For example, (0.2, 0.7, 0.2) gives hue 120, saturation 0.71 and value 0.7, so
     * it is keyed. Other texels are measured against (0, 0.847, 0): smoothstep runs from 0.48 to
     * 0.6, so a distance of 0.54 gives alpha 0.5 and is kept, while 0.5 gives about 0.07 and
     * becomes transparent.
     */
    override fun getFragmentShader(): String =
        "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;" +
            "varying vec2 vCoordinate;" +
            "uniform samplerExternalOES uTexture;" +
            "vec3 rgb2hsv(float r, float g, float b) {" +
            "    float h = 0.0;" +
            "    float s = 0.0;" +
            "    float v = 0.0;" +
            "    float min = min(min(r, g), b);" +
            "    float max = max(max(r, g), b);" +
            "    v = max;" +
            "    float delta = max - min;" +
            "    if (max != 0.0){" +
            "        s = delta / max;" +
            "    } else {" +
            "        s = 0.0;" +
            "        h = -1.0;" +
            "        return vec3(h, s, v);" +
            "    }" +
            "    if (r == max && g>=b){" +
            "        h = 60.0 * (g-b) / delta;" +
            "    } else if (r == max && b>g){" +
            "        h = 60.0 * (g-b) / delta + 360.0;" +
            "    } else if (g == max){" +
            "        h = 60.0 * (b-r) / delta + 120.0;" +
            "    } else if (b == max){" +
            "        h = 60.0 * (r-g) / delta + 240.0;" +
            "    }" +
            "    return vec3(h, s, v);" +
            "}" +
            "void main() {" +
            "    vec4 tc =texture2D(uTexture, vCoordinate);" +
            "    vec3 hsv = rgb2hsv(tc.r, tc.g, tc.b);" +
            "    if (hsv.x>=70.0 && hsv.x<=154.0 && hsv.y>=0.168 && hsv.y<=1.0 && hsv.z>=0.18 && hsv.z<=1.0){" +
            "        tc.r =0.0;" +
            "        tc.g =0.0;" +
            "        tc.b =0.0;" +
            "        tc.a =0.0;" +
            "        gl_FragColor = tc;" +
            "    } else if (hsv.x>=70.0 && hsv.x<=154.0 && hsv.y>=0.9 && hsv.y<=100.0 && hsv.z>0.1 && hsv.z<=1.0){" +
            "        tc.r =0.0;" +
            "        tc.g =0.0;" +
            "        tc.b =0.0;" +
            "        tc.a =0.0;" +
            "        gl_FragColor = tc;" +
            "    } else {" +
            "        vec3 keying_color = vec3(0.0, 0.847, 0.0);" +
            "        float thresh = 0.6;" +
            "        float slope = 0.2;" +
            "        vec3 input_color = tc.rgb;" +
            "        float d = abs(length(abs(keying_color.rgb - input_color.rgb)));" +
            "        float edge0 = thresh * (1.0 - slope);" +
            "        float alpha = smoothstep(edge0, thresh, d);" +
            "        if (alpha < edge0){" +
            "            tc.r =0.0;" +
            "            tc.g =0.0;" +
            "            tc.b =0.0;" +
            "            tc.a =0.0;" +
            "            gl_FragColor = tc;" +
            "        } else {" +
            "            gl_FragColor = vec4(input_color, alpha);" +
            "        }" +
            "    }" +
            "}"

    /**
     * samplerExternalOES in the shader needs this target, matching the texture that SurfaceTexture
     * writes to.
     */
    override fun getTextureTarget(): Int = GLES11Ext.GL_TEXTURE_EXTERNAL_OES

    override fun onTextureCreated(textureId: Int) {
        super.onTextureCreated(textureId)

        // A new SurfaceTexture is created for every reported texture id, replacing the earlier one
        // in this field.
        surfaceTexture = SurfaceTexture(textureId)
        textureListener?.invoke(surfaceTexture!!)

    }

    override fun onDraw() {
        // updateTexImage latches the newest queued frame into the texture bound to the id.
        if (enabled) {
            surfaceTexture?.updateTexImage()
        }
    }
}

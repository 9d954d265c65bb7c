/*
 * Wires the TextureView's surface callbacks to a GLThread, with the view as its own listener. A
 * thread starts when the SurfaceTexture appears and is stopped and joined when it goes away. Size
 * changes need no handling here because the thread polls the surface size every frame.
 */
package com.garderel.hello.video.gl

import android.content.Context
import android.graphics.SurfaceTexture
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.TextureView

/**
 * A TextureView drawn by a GLSurfaceView-style renderer: once the view's SurfaceTexture is
 * available, a GL thread renders onto it continuously until the SurfaceTexture is destroyed. The
 * renderer and the config chooser must be set before the view is attached.
 */
open class GLTextureView : TextureView, TextureView.SurfaceTextureListener {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        surfaceTextureListener = this
    }

    /**
     * Read only when the thread is created, so a change after the surface appears waits until the
     * surface is recreated.
     */
    private var clientVersion = 2
    private lateinit var configChooser: GLSurfaceView.EGLConfigChooser
    private var renderer: GLSurfaceView.Renderer? = null
    private var glThread: GLThread? = null

    fun setEGLContextClientVersion(version: Int) {
        clientVersion = version
    }

    fun setEGLConfigChooser(chooser: GLSurfaceView.EGLConfigChooser) {
        configChooser = chooser
    }

    fun setRenderer(renderer: GLSurfaceView.Renderer) {
        this.renderer = renderer
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // Without a renderer no thread starts and nothing draws on this SurfaceTexture.
        val renderer = renderer ?: return
        glThread = GLThread(surface, configChooser, clientVersion, renderer).apply { start() }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    /**
     * The GL thread is stopped before the SurfaceTexture is released.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        glThread?.finish()
        glThread = null
        // True tells TextureView to release the SurfaceTexture itself once this returns.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }
}

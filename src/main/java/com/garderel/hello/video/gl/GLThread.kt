/*
 * Runs one render loop on its own thread against an EGL10 window surface. Setup lets the chooser
 * pick a config, creates a context of the requested client version and a surface on window, and
 * makes them current here. Each pass polls the size, reports a change, draws and swaps. Once
 * finish clears the flag, teardown runs in reverse order.
 */
package com.garderel.hello.video.gl

import android.opengl.EGL14
import android.opengl.GLSurfaceView
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.opengles.GL10

/**
 * Makes an EGL context and a window surface on [window] (a Surface or a SurfaceTexture) and calls
 * the renderer on this thread: onSurfaceCreated once, onSurfaceChanged whenever the surface size
 * changes, and onDrawFrame followed by a buffer swap until [finish].
 */
internal class GLThread(
    private val window: Any,
    private val configChooser: GLSurfaceView.EGLConfigChooser,
    private val clientVersion: Int,
    private val renderer: GLSurfaceView.Renderer,
) : Thread("GLThread") {
    /**
     * Volatile so the loop sees the flag that finish writes from another thread.
     */
    @Volatile
    private var running = true

    override fun run() {
        val egl = EGLContext.getEGL() as EGL10
        val display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)
        egl.eglInitialize(display, IntArray(2))
        val config = configChooser.chooseConfig(egl, display)
        val context = egl.eglCreateContext(
            display, config, EGL10.EGL_NO_CONTEXT,
            intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, clientVersion, EGL10.EGL_NONE)
        )
        val surface = egl.eglCreateWindowSurface(display, config, window, null)
        egl.eglMakeCurrent(display, surface, surface, context)
        val gl = context.gl as GL10
        renderer.onSurfaceCreated(gl, config)
        val width = IntArray(1)
        val height = IntArray(1)
        // Starting at -1 makes the first pass always call onSurfaceChanged, right after
        // onSurfaceCreated.
        var lastWidth = -1
        var lastHeight = -1
        while (running) {
            egl.eglQuerySurface(display, surface, EGL10.EGL_WIDTH, width)
            egl.eglQuerySurface(display, surface, EGL10.EGL_HEIGHT, height)
            if (width[0] != lastWidth || height[0] != lastHeight) {
                lastWidth = width[0]
                lastHeight = height[0]
                renderer.onSurfaceChanged(gl, lastWidth, lastHeight)
            }
            renderer.onDrawFrame(gl)
            egl.eglSwapBuffers(display, surface)
        }
        // The context is unbound before the surface and context are destroyed, and the display is
        // terminated last.
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT)
        egl.eglDestroySurface(display, surface)
        egl.eglDestroyContext(display, context)
        egl.eglTerminate(display)
    }

    /**
     * Stops the loop and waits until the EGL surface and context are destroyed.
     */
    fun finish() {
        running = false
        // join blocks the caller until the current frame, its swap and the teardown are done.
        join()
    }
}

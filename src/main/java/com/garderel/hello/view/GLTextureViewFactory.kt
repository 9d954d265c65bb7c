/*
 * Each call builds a new GLTextureView using the context of the given CameraCanvasView.
 */
package com.garderel.hello.view

import com.garderel.hello.video.gl.GLTextureView

class GLTextureViewFactory(private val view: CameraCanvasView) : () -> GLTextureView {
    override fun invoke(): GLTextureView = GLTextureView(view.context)
}

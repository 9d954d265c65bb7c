package render

import android.graphics.SurfaceTexture

/**
 * Draws an external texture that [GLRenderer] creates on its GL thread.
 */
interface TextureRenderer {
    fun draw()

    fun onSurfaceCreated(textureId: Int)

    fun setFrameListener(cb: (SurfaceTexture) -> Unit) {
    }
}

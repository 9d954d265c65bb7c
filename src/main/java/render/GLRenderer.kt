package render

import android.opengl.GLES20
import android.opengl.GLSurfaceView
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Gives the texture renderer a new texture id for each GL surface and clears to transparent
 * before each of its draws.
 */
class GLRenderer(private val renderer: TextureRenderer) : GLSurfaceView.Renderer {
    override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        renderer.onSurfaceCreated(textures[0])
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10) {
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        renderer.draw()
    }
}

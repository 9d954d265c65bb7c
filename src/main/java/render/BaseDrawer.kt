package render

import android.graphics.SurfaceTexture
import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * One layer of the export picture: its texture is stretched over the quad given by setVertices
 * (bottom-left, bottom-right, top-left, top-right in clip space). The program and the texture are
 * made on the first draw, on the GL thread of [ExportHelper].
 */
abstract class BaseDrawer {
    private var vertexBuffer = floatBuffer(floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f))
    private var textureBuffer = textureCoordinates(0)
    private var alpha = 1f
    private var fragmentIndex = -1
    private var programId = -1
    private var textureId = -1

    abstract fun getVertexShader(): String

    abstract fun getFragmentShader(): String

    /**
     * Runs with the program in use and the texture bound, before the quad is drawn.
     */
    abstract fun onDraw()

    abstract fun getTextureTarget(): Int

    open fun setSurfaceTextureListener(listener: (SurfaceTexture) -> Unit) {
    }

    open fun onTextureCreated(textureId: Int) {
    }

    /** Called when the drawer is dropped, to stop what it runs on its own. */
    open fun release() {
    }

    fun setVertices(vertices: FloatArray) {
        vertexBuffer = floatBuffer(vertices)
    }

    /**
     * Turns the picture clockwise inside the quad, in steps of 90 degrees.
     */
    fun setRotation(degrees: Int) {
        textureBuffer = textureCoordinates(degrees / 90)
    }

    fun setAlpha(alpha: Float) {
        this.alpha = alpha
    }

    /**
     * The picture always fills the quad, so its own size changes nothing.
     */
    fun setSize(width: Int, height: Int) {
    }

    /**
     * A drawer with a fragment index is drawn only while that fragment plays; one without is drawn
     * in every fragment.
     */
    fun setFragmentIndex(index: Int) {
        fragmentIndex = index
    }

    fun draw(currentFragment: Int) {
        if (fragmentIndex != -1 && fragmentIndex != currentFragment) return
        val target = getTextureTarget()
        if (programId == -1) {
            programId = GLES20.glCreateProgram()
            GLES20.glAttachShader(programId, compileShader(GLES20.GL_VERTEX_SHADER, getVertexShader()))
            GLES20.glAttachShader(programId, compileShader(GLES20.GL_FRAGMENT_SHADER, getFragmentShader()))
            GLES20.glLinkProgram(programId)
            val textures = IntArray(1)
            GLES20.glGenTextures(1, textures, 0)
            textureId = textures[0]
            GLES20.glBindTexture(target, textureId)
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
            onTextureCreated(textureId)
        }
        GLES20.glUseProgram(programId)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(target, textureId)
        onDraw()
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "uTexture"), 0)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "alpha"), alpha)
        val position = GLES20.glGetAttribLocation(programId, "aPosition")
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)
        val coordinate = GLES20.glGetAttribLocation(programId, "aCoordinate")
        GLES20.glEnableVertexAttribArray(coordinate)
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    private fun compileShader(type: Int, code: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, code)
        GLES20.glCompileShader(shader)
        return shader
    }

    private companion object {
        /** Texture corners clockwise from the top left; the image's first row is at t = 0. */
        val CORNERS = floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)

        /** The place of each quad vertex (bottom-left, bottom-right, top-left, top-right) in CORNERS. */
        val VERTEX_CORNERS = intArrayOf(3, 2, 0, 1)

        fun textureCoordinates(quarterTurns: Int): FloatBuffer = floatBuffer(FloatArray(8) { i ->
            CORNERS[2 * Math.floorMod(VERTEX_CORNERS[i / 2] - quarterTurns, 4) + i % 2]
        })

        fun floatBuffer(values: FloatArray): FloatBuffer =
            ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
                .put(values).apply { position(0) }
    }
}

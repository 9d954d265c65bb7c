/*
 * Draws an external OES texture, fed through a SurfaceTexture, across a full-screen quad while the
 * fragment shader makes pixels near a key colour transparent. onSurfaceCreated fills the vertex
 * buffers, records the texture id and wraps it in a SurfaceTexture for the frame listener; until
 * then draw does nothing. Each draw builds the shader program once, binds and configures the
 * texture, latches the newest frame and draws two triangles. All helpers are private, so draw is
 * the only way to render.
 */
package chromakey

import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.opengles.GL10
import render.TextureRenderer

class ChromaKeyRenderer : TextureRenderer {
  //顶点坐标；依次为：左下顶点，右下顶点，左上顶点, 右上顶点
  private var vertexCoords = floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)
  /**
   * Filled only when onSurfaceCreated calls initBuffers, and reading a lateinit field earlier
   * throws; draw's textureId check prevents that, since textureId is set after initBuffers.
   */
  private lateinit var mVertexBuffer: FloatBuffer

  //纹理贴图坐标
  private var textureCoords = floatArrayOf(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f)
  /**
   * Holds textureCoords: bottom vertices get t = 1 and top vertices t = 0 across s = 0..1, so the
   * whole image is shown with t running opposite to the vertex y axis.
   */
  private lateinit var mTextureBuffer: FloatBuffer
  //纹理id
  private var textureId = -1
  //渲染程序id
  private var programId = -1
  /**
   * Null until onSurfaceCreated, making updateTexImage a no-op before then.
   */
  private var surfaceTexture: SurfaceTexture? = null
  /**
   * Invoked only from onSurfaceCreated, so a listener registered afterwards is not called here for
   * the existing texture.
   */
  private var frameListener: ((SurfaceTexture) -> Unit)? = null

  /**
   * Uses texture unit 0 and sets the sampler to it; it relies on setupProgram having made the
   * program current and filled uTextureLocation.
   */
  private fun configureTexture() {
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
    GLES20.glUniform1i(uTextureLocation, 0)
    GLES20.glTexParameterf(
      GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
      GL10.GL_TEXTURE_MIN_FILTER,
      GLES20.GL_LINEAR.toFloat()
    )
    GLES20.glTexParameterf(
      GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
      GL10.GL_TEXTURE_MAG_FILTER,
      GLES20.GL_LINEAR.toFloat()
    )
    // With coordinates inside 0..1 here, clamping only affects filtering at the borders.
    GLES20.glTexParameteri(
      GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
      GL10.GL_TEXTURE_WRAP_S,
      GLES20.GL_CLAMP_TO_EDGE
    )
    GLES20.glTexParameteri(
      GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
      GL10.GL_TEXTURE_WRAP_T,
      GLES20.GL_CLAMP_TO_EDGE
    )
  }

  /**
   * Compiles and links once, treating programId == -1 as not built, caches attribute and uniform
   * locations, then makes the program current on every call.
   */
  private fun setupProgram() {
    if (programId == -1) {
      val vertexShaderId = compileShader(GLES20.GL_VERTEX_SHADER, vertexShader)
      val fragmentShaderId = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader)
      programId = GLES20.glCreateProgram()
      //添加顶点着色器到program中
      GLES20.glAttachShader(programId, vertexShaderId)
      //添加片段着色器到program中
      GLES20.glAttachShader(programId, fragmentShaderId)
      //程序加入到OpenGL ES环境中
      GLES20.glLinkProgram(programId)
      //获取顶点着色器的aPosition成员
      aPositionLocation = GLES20.glGetAttribLocation(programId, "aPosition")
      //获取纹理采样器uTexture成员
      uTextureLocation = GLES20.glGetUniformLocation(programId, "uTexture")
      //获取顶点着色器的aCoordinate成员
      aCoordinateLocation = GLES20.glGetAttribLocation(programId, "aCoordinate")
    }
    GLES20.glUseProgram(programId)
  }

  private val vertexShader: String
    private get() = "attribute vec4 aPosition;" + "attribute vec2 aCoordinate;" + "varying vec2 vCoordinate;" + "void main() {" + "    gl_Position = aPosition;" + "    vCoordinate = aCoordinate;" + "}"
  //片段着色器
  private val fragmentShader: String
    /**
     * For (0,1,0): max = g = 1, delta = 1, s = 1, v = 1, h = 60*(0-0)/1 + 120 = 120, inside
     * 70..154, so the pixel turns transparent black. Black exits early with h = -1, misses both
     * bands and has distance 0.847 to the key colour, above 0.6, so it stays opaque. edge0 = 0.48:
     * distance 0.54 gives smoothstep 0.5 and keeps half alpha; 0.53 gives about 0.38, below 0.48,
     * and is cleared.
     */
    private get() = "#extension GL_OES_EGL_image_external : require\n" + "precision mediump float;" + "varying vec2 vCoordinate;" + "uniform samplerExternalOES uTexture;" + "vec3 rgb2hsv(float r, float g, float b) {" + "    float h = 0.0;" + "    float s = 0.0;" + "    float v = 0.0;" + "    float min = min(min(r, g), b);" + "    float max = max(max(r, g), b);" + "    v = max;" + "    float delta = max - min;" + "    if (max != 0.0){" + "        s = delta / max;" + "    } else {" + "        s = 0.0;" + "        h = -1.0;" + "        return vec3(h, s, v);" + "    }" + "    if (r == max && g>=b){" + "        h = 60.0 * (g-b) / delta;" + "    } else if (r == max && b>g){" + "        h = 60.0 * (g-b) / delta + 360.0;" + "    } else if (g == max){" + "        h = 60.0 * (b-r) / delta + 120.0;" + "    } else if (b == max){" + "        h = 60.0 * (r-g) / delta + 240.0;" + "    }" + "    return vec3(h, s, v);" + "}" + "void main() {" + "    vec4 tc =texture2D(uTexture, vCoordinate);" + "    vec3 hsv = rgb2hsv(tc.r, tc.g, tc.b);" + "    if (hsv.x>=70.0 && hsv.x<=154.0 && hsv.y>=0.168 && hsv.y<=1.0 && hsv.z>=0.18 && hsv.z<=1.0){" + "        tc.r =0.0;" + "        tc.g =0.0;" + "        tc.b =0.0;" + "        tc.a =0.0;" + "        gl_FragColor = tc;" + "    } else if (hsv.x>=70.0 && hsv.x<=154.0 && hsv.y>=0.9 && hsv.y<=100.0 && hsv.z>0.1 && hsv.z<=1.0){" + "        tc.r =0.0;" + "        tc.g =0.0;" + "        tc.b =0.0;" + "        tc.a =0.0;" + "        gl_FragColor = tc;" + "    } else {" + "        vec3 keying_color = vec3(0.0, 0.847, 0.0);" + "        float thresh = 0.6;" + "        float slope = 0.2;" + "        vec3 input_color = tc.rgb;" + "        float d = abs(length(abs(keying_color.rgb - input_color.rgb)));" + "        float edge0 = thresh * (1.0 - slope);" + "        float alpha = smoothstep(edge0, thresh, d);" + "        if (alpha < edge0){" + "            tc.r =0.0;" + "            tc.g =0.0;" + "            tc.b =0.0;" + "            tc.a =0.0;" + "            gl_FragColor = tc;" + "        } else {" + "            gl_FragColor = vec4(input_color, alpha);" + "        }" + "    }" + "}"
  private fun initBuffers() {
    //初始化顶点
    val bbVertex = ByteBuffer.allocateDirect(vertexCoords.size * FLOAT_SIZE_BYTES)
    // Native order is needed because GL reads the bytes directly; 8 floats × 4 bytes = 32 bytes
    // per buffer.
    bbVertex.order(ByteOrder.nativeOrder())
    mVertexBuffer = bbVertex.asFloatBuffer()
    mVertexBuffer.put(vertexCoords)
    // Rewinds so glVertexAttribPointer starts reading at the first float.
    mVertexBuffer.position(0)
    val bbTex =
      ByteBuffer.allocateDirect(textureCoords.size * FLOAT_SIZE_BYTES)
    bbTex.order(ByteOrder.nativeOrder())
    mTextureBuffer = bbTex.asFloatBuffer()
    mTextureBuffer.put(textureCoords)
    mTextureBuffer.position(0)
  }

  private fun compileShader(type: Int, shaderCode: String): Int {
    val shader = GLES20.glCreateShader(type)
    GLES20.glShaderSource(shader, shaderCode)
    GLES20.glCompileShader(shader)
    return shader
  }

  /**
   * Set by setupProgram and -1 before the program is linked.
   */
  private var aPositionLocation = -1
  private var aCoordinateLocation = -1
  private var uTextureLocation = -1
  /**
   * Latches the newest queued frame into the texture; must run on the thread holding the GL
   * context that owns it.
   */
  private fun updateTexImage() {
    surfaceTexture?.updateTexImage()
  }

  /**
   * Two floats per vertex with stride 0, four vertices as a triangle strip, covering clip space
   * -1..1 with two triangles.
   */
  private fun drawFrame() {
    //使能顶点属性
    GLES20.glEnableVertexAttribArray(aPositionLocation)
    //使能纹理属性
    GLES20.glEnableVertexAttribArray(aCoordinateLocation)
    //顶点坐标数据
    GLES20.glVertexAttribPointer(aPositionLocation, VERTEX_COMPONENT_COUNT, GLES20.GL_FLOAT , false, 0, mVertexBuffer)
    //纹理坐标数据
    GLES20.glVertexAttribPointer(aCoordinateLocation, TEXTURE_COMPONENT_COUNT, GLES20.GL_FLOAT, false, 0, mTextureBuffer)
    //开始绘制
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
  }

  /**
   * Does nothing until onSurfaceCreated sets textureId; the program must be current before the
   * uniform is set, and the frame latched before the quad samples it.
   */
  override fun draw() {
    if (textureId != -1) {
      setupProgram()
      configureTexture()
      updateTexImage()
      drawFrame()
    }
  }

  /**
   * Buffers are filled here before textureId is set, which keeps draw from touching them early; a
   * repeat call allocates fresh buffers.
   */
  override fun onSurfaceCreated(texture: Int) {
    initBuffers()
    textureId = texture
    surfaceTexture = SurfaceTexture(textureId)
    surfaceTexture?.let {
      frameListener?.invoke(it)
    }
  }

  /**
   * Stores the callback for onSurfaceCreated as well as passing it to the interface's version.
   */
  override fun setFrameListener(cb: (SurfaceTexture) -> Unit) {
    super.setFrameListener(cb)
    frameListener = cb
  }

  companion object {
    private const val FLOAT_SIZE_BYTES = 4
    private const val VERTEX_COMPONENT_COUNT = 2
    private const val TEXTURE_COMPONENT_COUNT = 2
  }
}

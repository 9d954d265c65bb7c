/*
 * Draws an external OES texture, fed through a SurfaceTexture, onto a full-screen quad, and the
 * fragment shader makes pixels near a key colour transparent. The host calls onSurfaceCreated with
 * a GL texture id, which is wrapped in a SurfaceTexture and handed to the frame listener so a
 * producer can write frames into it. Each draw builds the program once, binds the texture, latches
 * the newest frame and issues the quad. The buffers are filled at construction, and only a cropped
 * window of the texture is sampled.
 */
package chromakey

import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES
import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.opengles.GL10
import render.TextureRenderer

class ChromaKeyPreviewRenderer : TextureRenderer {
  //顶点坐标
  //四个顶点构成正方形
  private val vertexCoords = floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)
  /**
   * Direct native-order copy of vertexCoords, filled by initBuffers from the constructor and read
   * by drawFrame.
   */
  private lateinit var mVertexBuffer: FloatBuffer

  //纹理贴图坐标，只截取纹理的一部分区域
  private val textureCoords = floatArrayOf(
    0.15f,0.65f,
    0.85f,0.65f,
    0.15f,-0.05f,
    0.85f,-0.05f
  )
  /**
   * Holds textureCoords, paired by index with the vertices: the bottom edge samples t = 0.65 and
   * the top edge t = -0.05, across s = 0.15..0.85, so 70% of the width is shown.
   */
  private lateinit var mTextureBuffer: FloatBuffer
  //纹理id
  private var textureId = -1
  //渲染程序id
  private var programId = -1
  /**
   * Stays null until onSurfaceCreated, so updateTexImage does nothing before then.
   */
  private var surfaceTexture: SurfaceTexture? = null
  /**
   * Invoked only inside onSurfaceCreated, so a listener set after the surface exists is not called
   * here with the existing texture.
   */
  private var frameListener: ((SurfaceTexture) -> Unit)? = null

  init {
    // Needs no GL context since it only fills Java buffers, so the buffers are ready before draw
    // can pass its textureId check.
    initBuffers()
  }

  /**
   * Binds the texture to unit 0 and points the sampler at that unit; setupProgram must run first,
   * because glUniform1i writes to the program in use and uTextureLocation is -1 until linking.
   */
  fun configureTexture() {
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
    GLES20.glBindTexture(GL_TEXTURE_EXTERNAL_OES, textureId)
    GLES20.glUniform1i(uTextureLocation, 0)
    GLES20.glTexParameterf(
      GL_TEXTURE_EXTERNAL_OES,
      GL10.GL_TEXTURE_MIN_FILTER,
      GLES20.GL_LINEAR.toFloat()
    )
    GLES20.glTexParameterf(
      GL_TEXTURE_EXTERNAL_OES,
      GL10.GL_TEXTURE_MAG_FILTER,
      GLES20.GL_LINEAR.toFloat()
    )
    // CLAMP_TO_EDGE makes the texture coordinates below 0 repeat the edge texels.
    GLES20.glTexParameteri(
      GL_TEXTURE_EXTERNAL_OES,
      GL10.GL_TEXTURE_WRAP_S,
      GLES20.GL_CLAMP_TO_EDGE
    )
    GLES20.glTexParameteri(
      GL_TEXTURE_EXTERNAL_OES,
      GL10.GL_TEXTURE_WRAP_T,
      GLES20.GL_CLAMP_TO_EDGE
    )
  }

  /**
   * Builds the program only on the first call, with programId == -1 as the not-built marker, and
   * caches the locations; every call makes the program current for configureTexture and drawFrame.
   */
  fun setupProgram() {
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
    /**
     * Passes clip-space positions through unchanged and forwards each vertex's texture coordinate
     * for interpolation.
     */
    private get() = "attribute vec4 aPosition;" + "attribute vec2 aCoordinate;" + "varying vec2 vCoordinate;" + "void main() {" + "    gl_Position = aPosition;" + "    vCoordinate = aCoordinate;" + "}"
  //片段着色器
  private val fragmentShader: String
    /**
     * Hue is in degrees: (0,1,0) gives max = g = 1, delta = 1, s = 1, v = 1, h = 60*(0-0)/1 + 120
     * = 120, inside the 70..154 band, so it becomes transparent black. Black takes the max == 0
     * exit with h = -1 and reaches the distance test, where its distance to (0, 0.847, 0) is 0.847
     * ≥ 0.6, so it stays opaque. There edge0 = 0.6*(1-0.2) = 0.48; distance 0.54 gives smoothstep
     * 0.5 and is kept at half alpha, while 0.53 gives about 0.38 and is cleared.
     */
    private get() = "#extension GL_OES_EGL_image_external : require\n" + "precision mediump float;" + "varying vec2 vCoordinate;" + "uniform samplerExternalOES uTexture;" + "vec3 rgb2hsv(float r, float g, float b) {" + "    float h = 0.0;" + "    float s = 0.0;" + "    float v = 0.0;" + "    float min = min(min(r, g), b);" + "    float max = max(max(r, g), b);" + "    v = max;" + "    float delta = max - min;" + "    if (max != 0.0){" + "        s = delta / max;" + "    } else {" + "        s = 0.0;" + "        h = -1.0;" + "        return vec3(h, s, v);" + "    }" + "    if (r == max && g>=b){" + "        h = 60.0 * (g-b) / delta;" + "    } else if (r == max && b>g){" + "        h = 60.0 * (g-b) / delta + 360.0;" + "    } else if (g == max){" + "        h = 60.0 * (b-r) / delta + 120.0;" + "    } else if (b == max){" + "        h = 60.0 * (r-g) / delta + 240.0;" + "    }" + "    return vec3(h, s, v);" + "}" + "void main() {" + "    vec4 tc =texture2D(uTexture, vCoordinate);" + "    vec3 hsv = rgb2hsv(tc.r, tc.g, tc.b);" + "    if (hsv.x>=70.0 && hsv.x<=154.0 && hsv.y>=0.168 && hsv.y<=1.0 && hsv.z>=0.18 && hsv.z<=1.0){" + "        tc.r =0.0;" + "        tc.g =0.0;" + "        tc.b =0.0;" + "        tc.a =0.0;" + "        gl_FragColor = tc;" + "    } else if (hsv.x>=70.0 && hsv.x<=154.0 && hsv.y>=0.9 && hsv.y<=100.0 && hsv.z>0.1 && hsv.z<=1.0){" + "        tc.r =0.0;" + "        tc.g =0.0;" + "        tc.b =0.0;" + "        tc.a =0.0;" + "        gl_FragColor = tc;" + "    } else {" + "        vec3 keying_color = vec3(0.0, 0.847, 0.0);" + "        float thresh = 0.6;" + "        float slope = 0.2;" + "        vec3 input_color = tc.rgb;" + "        float d = abs(length(abs(keying_color.rgb - input_color.rgb)));" + "        float edge0 = thresh * (1.0 - slope);" + "        float alpha = smoothstep(edge0, thresh, d);" + "        if (alpha < edge0){" + "            tc.r =0.0;" + "            tc.g =0.0;" + "            tc.b =0.0;" + "            tc.a =0.0;" + "            gl_FragColor = tc;" + "        } else {" + "            gl_FragColor = vec4(input_color, alpha);" + "        }" + "    }" + "}"

  fun initBuffers() {
    //初始化顶点
    val bbVertex = ByteBuffer.allocateDirect(vertexCoords.size * FLOAT_SIZE_BYTES)
    // GL reads the raw memory, so native byte order is needed; 8 floats × 4 bytes = 32 bytes.
    bbVertex.order(ByteOrder.nativeOrder())
    mVertexBuffer = bbVertex.asFloatBuffer()
    mVertexBuffer.put(vertexCoords)
    // glVertexAttribPointer reads from the buffer's current position, so it is rewound after put.
    mVertexBuffer.position(0)
    val bbTex =
      ByteBuffer.allocateDirect(textureCoords.size * FLOAT_SIZE_BYTES)
    bbTex.order(ByteOrder.nativeOrder())
    mTextureBuffer = bbTex.asFloatBuffer()
    mTextureBuffer.put(textureCoords)
    mTextureBuffer.position(0)
  }

  fun compileShader(type: Int, shaderCode: String): Int {
    val shader = GLES20.glCreateShader(type)
    GLES20.glShaderSource(shader, shaderCode)
    GLES20.glCompileShader(shader)
    return shader
  }

  /**
   * Filled by setupProgram; -1 until the program is linked.
   */
  private var aPositionLocation = -1
  private var aCoordinateLocation = -1
  private var uTextureLocation = -1
  /**
   * Latches the newest queued frame into textureId; it must run on the thread whose GL context
   * owns the texture.
   */
  fun updateTexImage() {
    surfaceTexture?.updateTexImage()
  }

  /**
   * Reads two floats per vertex from each buffer with stride 0 (tightly packed) and draws four
   * vertices as a strip, two triangles spanning clip space -1..1.
   */
  fun drawFrame() {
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
   * Skips drawing until a texture exists; the order matters because the uniform needs the program
   * in use and the frame must be latched before sampling.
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
   * Wraps the given texture id in a new SurfaceTexture and passes it to any listener already
   * registered.
   */
  override fun onSurfaceCreated(textureId: Int) {
    this.textureId = textureId
    surfaceTexture = SurfaceTexture(textureId)
    surfaceTexture?.let {
      frameListener?.invoke(it)
    }
  }

  /**
   * Keeps its own copy of the callback for onSurfaceCreated besides calling the interface's
   * version.
   */
  override fun setFrameListener(cb: (SurfaceTexture) -> Unit) {
    super.setFrameListener(cb)
    frameListener = cb
  }

  companion object {
    /**
     * Bytes per float, used to size the direct buffers.
     */
    private const val FLOAT_SIZE_BYTES = 4
    private const val VERTEX_COMPONENT_COUNT = 2
    private const val TEXTURE_COMPONENT_COUNT = 2
  }
}

/*
 * Shows a template preview: image, GIF and video elements are placed by coordinates given for a
 * 1920-pixel-high reference frame and scaled to this view's height. setData turns each coverage
 * into a FullPreviewBean in reverse order, creating ExoPlayers and texture children for video
 * types as it goes. A background coroutine then decodes image types and triggers redraws.
 * dispatchDraw and onLayout position and paint the beans from the shared addList, onSizeChanged
 * rescales their rects, and onDetachedFromWindow releases the players.
 */
package com.garderel.hello.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.ImageDecoder
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.RotateDrawable
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import app.AppUtils
import app.bridge.TemplateDetailsListener
import file.cache.DrawableDownloader
import chromakey.ChromaKeyRenderer
import com.garderel.hello.R
import com.garderel.hello.bean.edit.template.HotTemplateCoverages
import com.garderel.hello.bean.full.FullPreviewBean
import com.garderel.hello.video.gl.GLTextureView
import egl.EGLConfigChooser
import player.ExoPlayerManager
import render.GLRenderer
import app.util.BitmapDecoder

import java.io.File
import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pl.droidsonroids.gif.GifDrawable

class TemplateDetailsView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : ViewGroup(context, attrs, defStyleAttr) {

  /**
   * Fallback content height used by onMeasure when the height is not given exactly.
   */
  private val baseHeight =
    resources.getDimension(R.dimen.dp100)
  /**
   * View height divided by 1920, set in onSizeChanged; it starts at 1 so beans built before the
   * first size change keep unscaled coordinates until they are rescaled.
   */
  private var scale = 1f
  /**
   * A single GL view shared by type-4 beans; it is added as a child once, by the first type-4
   * bean.
   */
  private val glTextureView: GLTextureView by lazy { GLTextureView(context) }
  /**
   * Beans in reverse input order; this order drives drawing, layout and release.
   */
  private val addList: ArrayList<FullPreviewBean> by lazy { ArrayList() }
  /**
   * Player for the GL path only, so setupGlVideo does its work only while this is null.
   */
  private var player: ExoPlayer? = null

  /**
   * The player loops and is prepared but gets no view here; it is stored on the bean so
   * releaseBean can free it.
   */
  private fun setupVideoPlayer(bean: FullPreviewBean) {
    val player = ExoPlayerManager.createPlayer(context)
    bean.videoUrl?.let {
      player.setMediaItem(MediaItem.fromUri(it))
    }
    player.repeatMode = Player.REPEAT_MODE_ALL
    player.prepare()
    bean.exoPlayer = player
  }

  /**
   * Once the player exists, later type-4 beans get no player and no child view. childPosition is
   * the index the GL view is about to take, which onLayout later looks up with getChildAt.
   */
  private fun setupGlVideo(bean: FullPreviewBean) {
    if (player == null) {
      player = ExoPlayerManager.createPlayer(context)
      player?.let { player ->
        glTextureView.rotation = bean.videoRotation.toFloat()
        glTextureView.alpha = bean.alpha / 255f
        player.volume = 1f
        player.repeatMode = Player.REPEAT_MODE_ALL
        bean.videoUrl?.let {
          player.setMediaItem(MediaItem.fromUri(it))
        }
        player.prepare()
        // The renderer hands back its surface texture; it is wrapped in a Surface and bound to
        // this player.
        val renderer = ChromaKeyRenderer().apply {
          setFrameListener {
            bindSurfaceToPlayer(Surface(it), player)
          }
        }
        glTextureView.setEGLContextClientVersion(2)
        // The view is non-opaque so pixels the renderer leaves transparent show what is behind it.
        glTextureView.isOpaque = false
        glTextureView.setEGLConfigChooser(EGLConfigChooser())
        glTextureView.setRenderer(GLRenderer(renderer))
        bean.childPosition = childCount
        // addViewInLayout adds the child without requesting a new layout pass.
        addViewInLayout(glTextureView, -1, generateDefaultLayoutParams().apply {
          width = bean.width
          height = bean.height
        })
      }
    }
  }

  private fun setupTextureVideo(bean: FullPreviewBean) {
    val textureView = TextureView(context)
    textureView.rotation = bean.videoRotation.toFloat()
    textureView.alpha = bean.alpha / 255f
    val player = ExoPlayerManager.createPlayer(context)
    player.setVideoTextureView(textureView)
    bean.videoUrl?.let {
      player.setMediaItem(MediaItem.fromUri(it))
    }
    player.repeatMode = Player.REPEAT_MODE_ALL
    player.prepare()

    bean.textureView = textureView
    bean.exoPlayer = player
    // Recorded before adding, so it equals the index the new child receives.
    bean.childPosition = childCount
    addViewInLayout(textureView, -1, generateDefaultLayoutParams().apply {
      width = bean.width
      height = bean.height
    })
  }

  private fun toPreviewBean(coverages: HotTemplateCoverages): FullPreviewBean {
    // Example: with scale 0.5, indexX 100 and width 400, the rect spans left 50 to right 250.
    val width = coverages.width * scale
    val height = coverages.height * scale
    val left = (coverages.indexX * scale).toInt()
    val top = (coverages.indexY * scale).toInt()
    val rect = Rect(left, top, (left + width).toInt(), (top + height).toInt())
    return FullPreviewBean(rect).apply {
      width1920 = coverages.width
      height1920 = coverages.height
      widthProportion = width
      heightProportion = height
      type = coverages.elementType
      // 0.0f-1.0f => 0-255
      alpha = (coverages.opacity * 255).toInt()
      // RotateDrawable levels run 0 to 10000 across its default 0 to 360 degree range, so an angle
      // of 90 gives level 2500.
      drawableRotation = coverages.angle * 10000 / 360
      videoRotation = coverages.angle.toFloat()
      val path =
        coverages.elementId.let { if (it == "0") coverages.materialUrl else "${AppUtils.ossPrefix}/${coverages.materialUrl}" }
      // Type 1 plays on a TextureView, 2 only gets a player, 3 is decoded later by
      // prepareDrawable, and 4 plays through the GL view. Any other type yields a bean with no
      // media.
      when (type) {
        2 -> {
          videoUrl = Uri.parse(path)
          setupVideoPlayer(this)
        }
        3 -> {
          drawableUrl = path
        }
        1 -> {
          videoUrl = Uri.parse(path)
          setupTextureVideo(this)
        }
        4 -> {
          videoUrl = Uri.parse(path)
          setupGlVideo(this)
        }
      }
    }
  }

  private fun bindSurfaceToPlayer(
    surface: Surface,
    player: ExoPlayer,
  ) {
    // The call is posted to the main thread, whatever thread the renderer's frame listener fires
    // on.
    CoroutineScope(Dispatchers.Main).launch {
      player.setVideoSurface(surface)
    }
  }

  override fun dispatchDraw(canvas: Canvas) {
    // Children are drawn first, then beans in addList order. Because addList is reversed, the
    // first coverage in the input is painted last and ends up on top.
    super.dispatchDraw(canvas)
    for (bean in addList) {
      val rect = bean.rect
      if (bean.isHide) continue
      when (bean.type) {
        3 -> {
          bean.drawable?.apply {
            bounds = rect
            draw(canvas)
          }
        }
        4 -> {
          val view = glTextureView
          // An empty rect keeps the centred position that onLayout gave the view.
          if (!rect.isEmpty) view.layout(
            rect.left,
            rect.top,
            rect.right,
            rect.bottom
          )
          drawChild(canvas, view, drawingTime)
        }
        1 -> {
          bean.textureView?.apply {
            if (!rect.isEmpty) layout(
              rect.left,
              rect.top,
              rect.right,
              rect.bottom
            )
            drawChild(canvas, this, this@TemplateDetailsView.drawingTime)
          }
        }
      }
    }
  }

  /**
   * Runs on the IO dispatcher and returns true only when a type-3 drawable was built, which tells
   * the caller to redraw. Paths not starting with "http" are read as local files; if the download
   * yields null, nothing is built.
   */
  private suspend fun prepareDrawable(bean: FullPreviewBean): Boolean {
    if (bean.type != 3) return false
    val file = if (!bean.drawableUrl.startsWith("http")) {
      File(bean.drawableUrl)
    } else {
      DrawableDownloader.download(bean.drawableUrl)
    }
    if (file != null) {
      val rotateDrawable = RotateDrawable()
      if (BitmapDecoder.getImageTypeFromFile(file).contains("gif")) {
        // ImageDecoder is used on API 28 and later; older versions use a GifDrawable, which is
        // stopped straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          val source = ImageDecoder.createSource(file)
          val decodeDrawable = ImageDecoder.decodeDrawable(source)
          rotateDrawable.drawable = decodeDrawable
        } else {
          val gifDrawable = GifDrawable(file)
          gifDrawable.stop()
          rotateDrawable.drawable = gifDrawable
        }
      } else {
        rotateDrawable.drawable = BitmapDrawable(resources, file.absolutePath)
      }
      // Wrapping in RotateDrawable lets the bean's alpha and rotation level apply to any decoded
      // type.
      rotateDrawable.alpha = bean.alpha
      rotateDrawable.level = bean.drawableRotation
      bean.drawable = rotateDrawable
      return true
    }
    return false
  }

  /**
   * Type-4 beans are not handled here because their player is shared and released in
   * onDetachedFromWindow. For type 3, only GIF drawables are recycled.
   */
  private fun releaseBean(bean: FullPreviewBean) {
    when (bean.type) {
      2 -> {
        bean.exoPlayer?.release()
        bean.exoPlayer = null
      }
      1 -> {
        bean.exoPlayer?.release()
        bean.exoPlayer = null
        bean.textureView?.let { removeView(it) }
        bean.textureView = null
      }
      3 -> {
        val drawable = bean.drawable?.drawable
        if (drawable is GifDrawable) {
          drawable.recycle()
        }
      }
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    for (bean in addList) {
      releaseBean(bean)
    }
    player?.apply {
      release()
      removeView(glTextureView)
    }
  }

  override fun onLayout(
    changed: Boolean,
    l: Int,
    t: Int,
    r: Int,
    b: Int,
  ) {
    // Only types 1 and 4 own child views, and they are found by the childPosition recorded when
    // each was added.
    for (bean in addList) {
      if (bean.type != 1 && bean.type != 4)
        continue
      getChildAt(bean.childPosition)?.let { view ->
        if (view.visibility != View.GONE) {
          val rect = bean.rect
          if (rect.isEmpty) {
            val measuredWidth: Int = view.measuredWidth
            val measuredHeight: Int = view.measuredHeight
            // Example: in a 540-wide view, a child 200 wide is centred at left 170.
            val childLeft = (width - measuredWidth) / 2
            val childTop = (height - measuredHeight) / 2
            view.layout(
              childLeft,
              childTop,
              childLeft + measuredWidth,
              childTop + measuredHeight
            )
          } else {
            view.layout(rect.left, rect.top, rect.right, rect.bottom)
          }
        }
      }
    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    var width = 0
    var height = 0
    val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
    val heightSize = MeasureSpec.getSize(heightMeasureSpec)
    when (heightSpecMode) {
      MeasureSpec.EXACTLY -> {
        height = heightSize
        // Width is 9/16 of the height, so an exact height of 1920 gives a width of 1080.
        width = (height * 0.5625f).toInt()
      }
      else -> {
        // Without an exact height, the content height is baseHeight plus padding, capped by the
        // size when the mode is AT_MOST.
        height = (paddingTop + baseHeight + paddingBottom).toInt()
        if (heightSpecMode == MeasureSpec.AT_MOST) height =
          height.coerceAtMost(heightSize)
        width = (height * 0.5625f).toInt()
      }
    }
    val widthMeasure = width
    val heightMeasure = height
    for (i in 0 until childCount) {
      val childView: View = getChildAt(i)
      measureChild(childView, widthMeasure, heightMeasure)
    }
    setMeasuredDimension(width, height)
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    // view height / 1920 video height
    val oldScale = scale
    // Example: a height of 960 gives a scale of 0.5.
    scale = h / 1920.toFloat()
    if (oldScale > 0f && oldScale != scale) {
      // Example: going from scale 1 to 0.5 gives a ratio of 0.5, so a left of 200 becomes 100.
      // Sizes are rebuilt from the 1920-based values rather than rescaled, so rounding does not
      // build up.
      val ratio = scale / oldScale
      for (bean in addList) {
        bean.widthProportion = bean.width1920 * scale
        bean.heightProportion = bean.height1920 * scale
        val left = (bean.rect.left * ratio).toInt()
        val top = (bean.rect.top * ratio).toInt()
        bean.rect.set(left, top, (left + bean.widthProportion).toInt(), (top + bean.heightProportion).toInt())
      }
    }
  }

  private fun loadBeansAsync(list: List<FullPreviewBean>) {
    // Each bean that gets a drawable triggers postInvalidate, which can be called from this IO
    // thread. Afterwards the progress indicator is hidden on the main thread and the scope cancels
    // itself.
    CoroutineScope(Dispatchers.IO).launch {
      for (bean in list) {
        if (prepareDrawable(bean)) {
          postInvalidate()
        }
      }
      withContext(Dispatchers.Main) {
        // When resolveListener returns null, no progress call is made.
        resolveListener()?.showProgress(false)
      }
      cancel()
    }
  }

  private val templateDetailsListener: TemplateDetailsListener? = null

  private fun resolveListener(): TemplateDetailsListener? {
    return templateDetailsListener
  }

  fun setOnTemplateDetailsListener(onTemplateDetailsListener: TemplateDetailsListener) {
    // The listener is not kept.
  }

  fun setData(list: List<HotTemplateCoverages>) {
    // An empty list leaves the current content in place.
    if (list.isNotEmpty()) {
      for (bean in addList) {
        releaseBean(bean)
      }
      addList.clear()
      // Iterates backwards, so [A, B, C] becomes addList [C, B, A].
      val listIterator = list.listIterator(list.size)
      while (listIterator.hasPrevious()) {
        addList.add(toPreviewBean(listIterator.previous()))
      }
      // A copy is passed so that clearing addList in a later setData does not disturb the running
      // loop.
      loadBeansAsync(ArrayList(addList))
      invalidate()
    }
  }

}

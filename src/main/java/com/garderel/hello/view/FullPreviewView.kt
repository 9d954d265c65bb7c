/*
 * Renders a layered full-screen preview of edited materials: videos in TextureView children, a
 * video drawn through ChromaKeyRenderer on one GLTextureView, images and GIFs as rotated
 * drawables, and audio-only players with no view. addMaterials builds beans for materials shown
 * through every fragment, then playFragments builds one bean list per voice fragment and queues
 * each voice file on the shared player. Only the current fragment's beans sit in programList, and
 * reorderDrawerList merges them with addList into drawerList, which dispatchDraw paints from first
 * to last. Drawables are decoded on IO coroutines and are started on the main thread only after
 * startAll has set started. Fragment changes pause or release the previous beans before starting
 * the new ones.
 */
package com.garderel.hello.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.ImageDecoder
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.RotateDrawable
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import com.garderel.hello.R
import com.garderel.hello.bean.edit.MaterialBean
import com.garderel.hello.bean.edit.WatermarkBean
import com.garderel.hello.bean.full.FragmentBean
import com.garderel.hello.bean.full.FullPreviewBean
import com.garderel.hello.bean.full.VoiceBean
import com.garderel.hello.video.gl.GLTextureView

import app.AppGlobals
import app.AppUtils
import app.json.JsonUtils
import app.util.BitmapDecoder
import app.util.PreferencesHelper
import chromakey.ChromaKeyRenderer
import file.cache.DrawableDownloader
import listener.EditViewModel
import player.ExoPlayerManager
import render.GLRenderer
import egl.EGLConfigChooser

import pl.droidsonroids.gif.GifDrawable

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Also serves as Player.Listener of the shared player, so that player's state decides when the GL
 * video becomes visible and when EditViewModel hears about ended or advanced voice items.
 */
class FullPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr), Player.Listener {
    /**
     * Watermark position read from preferences; onSizeChanged scales its top-left by scale to
     * place the drawable.
     */
    private val watermarkRect1080 = RectF()

    /**
     * Bounds the watermark is drawn into; filled from preferences, then replaced in onSizeChanged
     * whenever the watermark drawable loads.
     */
    private val watermarkRect: Rect = Rect()
    private val watermarkDrawable by lazy {
        ContextCompat.getDrawable(
            AppGlobals.application,
            R.drawable.ic_ai_watermark
        )
    }

    private val strokePaint = Paint()
    /**
     * Smallest content width onMeasure uses when the width spec is not EXACTLY.
     */
    private val minWidth = resources.getDimension(R.dimen.dp100)
    /**
     * Ratio of view height to 1920, set in onSizeChanged; createPreviewBean multiplies material
     * coordinates by it, so beans built before the first size change use 1.
     */
    private var scale = 1f
    /**
     * Receives playback-ended and item-changed events; set by characterStart.
     */
    private var characterListener: EditViewModel? = null
    /**
     * Set by startAll; drawables decoded after that are started as soon as they are ready.
     */
    private var started = false
    /**
     * Beans for materials shown through every fragment.
     */
    private val addList by lazy { ArrayList<FullPreviewBean>() }
    /**
     * Beans of the fragment currently shown; swapped by switchFragment and switchProgram.
     */
    private val programList by lazy { ArrayList<FullPreviewBean>() }
    /**
     * One FragmentBean per voice fragment, in the order the voice items are queued.
     */
    private val fragmentBeanList by lazy { ArrayList<FragmentBean>() }
    /**
     * Paint order for dispatchDraw, rebuilt by reorderDrawerList; earlier entries end up
     * underneath later ones.
     */
    private val drawerList by lazy { ArrayList<FullPreviewBean>() }

    private var showWatermark = false

    /**
     * Watermark settings are read once here; setWatermark can override visibility later.
     */
    init {
        strokePaint.strokeWidth = resources.getDimension(R.dimen.dp1)
        strokePaint.color = ContextCompat.getColor(context.applicationContext, R.color.white)
        strokePaint.style = Paint.Style.STROKE
        setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
        loadWatermarkSettings()
    }


    /**
     * A missing or empty preference hides the watermark and leaves both rects empty; otherwise
     * visibility and both rects come from the parsed WatermarkBean.
     */
    private fun loadWatermarkSettings() {
        val json = PreferencesHelper.preferences.getString("watermark", "")
        if (json.isNullOrEmpty()) {
            showWatermark = false
            return
        }
        val bean = JsonUtils.parseObject(json, WatermarkBean::class.java)
        showWatermark = bean.isWatermark
        watermarkRect.set(bean.watermarkRect)
        watermarkRect1080.set(bean.watermarkRect1080)
    }


    /**
     * Target alpha for glTextureView, applied only when the shared player reaches STATE_READY so
     * the view stays invisible until then.
     */
    private var glTextureAlpha = 1f

    /**
     * 后台准备绘制资源
     */
    private fun preloadDrawables(beans: List<FullPreviewBean>) {
        // Each bean is decoded in order on an IO thread; startBean is posted to the main thread
        // and runs only if started is already set, and postInvalidate redraws with the new
        // drawable. cancel() ends the coroutine after the last bean.
        CoroutineScope(Dispatchers.IO).launch {
            for (bean in beans) {
                prepareDrawableSuspend(bean)
                post { if (started) startBean(bean) }
                postInvalidate()
            }
            cancel()
        }
    }

    /**
     * 绿幕视频
     */
    private val glTextureView: GLTextureView by lazy { GLTextureView(context) }

    /**
     * Shared player for the voice playlist and the GL video; created only by setupGlTexture, so
     * every call on it is skipped while it is null.
     */
    private var exoPlayer: ExoPlayer? = null

    /**
     * The body runs once: after the shared player exists, later type 4 beans get no player or view
     * of their own and all draw through the one glTextureView.
     */
    private fun setupGlTexture(bean: FullPreviewBean) {
        if (exoPlayer != null) return
        exoPlayer = ExoPlayerManager.createPlayer(context)
        val player = exoPlayer ?: return
        glTextureView.rotation = bean.videoRotation.toFloat()
        glTextureAlpha = bean.alpha / 255f
        // Kept hidden until onPlaybackStateChanged sees STATE_READY.
        glTextureView.alpha = 0f
        val chromaKeyRenderer = ChromaKeyRenderer()
        // Whenever the renderer invokes this listener, the value it passes is wrapped in a Surface
        // and attached to the player.
        chromaKeyRenderer.setFrameListener { releaseSurface ->
            launchSurfaceAttach(Surface(releaseSurface),player)
        }
        glTextureView.setEGLContextClientVersion(2)
        glTextureView.isOpaque = false
        glTextureView.setEGLConfigChooser(EGLConfigChooser())
        glTextureView.setRenderer(
            GLRenderer(chromaKeyRenderer)
        )
        // This is the only player the view listens to, so the state and transition callbacks
        // concern the voice playlist.
        player.addListener(this);
        player.setVolume(1f)
        // childCount before the append equals the new child's index, which onLayout passes to
        // getChildAt.
        bean.childPosition = childCount
        val layoutParams = generateDefaultLayoutParams()
        layoutParams.width = bean.width
        layoutParams.height = bean.height
        // addViewInLayout appends the child without requesting another layout pass.
        addViewInLayout(glTextureView, -1, layoutParams)
    }

    /**
     * 异步挂载播放画面
     */
    private fun launchSurfaceAttach(surface: Surface, player: ExoPlayer) {
        // Attaching runs on the main dispatcher, not on the thread that invoked the frame
        // listener.
        CoroutineScope(Dispatchers.Main).launch {
            player.setVideoSurface(surface)
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        when (playbackState) {
            // Reveals the GL video at the bean's opacity, e.g. alpha 204 gives 0.8.
            Player.STATE_READY -> {
                glTextureView.alpha = glTextureAlpha
            }

            // With REPEAT_MODE_ALL set through setRepeatAll the playlist loops and this state is
            // not reached.
            Player.STATE_ENDED -> {
                characterListener?.onPlaybackEnded()
            }
        }
    }


    /**
     * Type 2 beans get a looping player with no view, so they only play sound; dispatchDraw has no
     * case for them.
     */
    private fun prepareExoPlayer(bean: FullPreviewBean) {
        val player = ExoPlayerManager.createPlayer(context)
        bean.videoUrl?.let { player.setMediaItem(MediaItem.fromUri(it)) }
        player.setRepeatMode(Player.REPEAT_MODE_ALL)
        player.prepare()
        bean.exoPlayer = player
    }

    /**
     * Type 1 beans get a looping player rendering into a new TextureView child sized to the bean;
     * rotation and opacity are set on the view, not on the player.
     */
    private fun setupTextureViewPlayer(bean: FullPreviewBean) {
        val textureView = TextureView(context)
        textureView.rotation = bean.videoRotation.toFloat()
        textureView.alpha = bean.alpha / 255f
        val player = ExoPlayerManager.createPlayer(context)
        player.setVideoTextureView(textureView)
        bean.videoUrl?.let { player.setMediaItem(MediaItem.fromUri(it)) }
        player.setRepeatMode(Player.REPEAT_MODE_ALL)
        player.prepare()
        bean.textureView = textureView
        bean.exoPlayer = player
        bean.childPosition = childCount
        val layoutParams = generateDefaultLayoutParams()
        layoutParams.width = bean.width
        layoutParams.height = bean.height
        addViewInLayout(textureView, -1, layoutParams)

    }

    /**
     * 加载片段集合，并自动滚动到指定位置，预加载全部素材，只激活当前片段的资源
     */
    fun playFragments(fragmentList: List<VoiceBean>, scrollToIndex: Int = 0) {
        // The playlist is stopped first; new voice items are appended to whatever it already
        // holds.
        exoPlayer?.stop();
        for (voiceBean in fragmentList) {
            val media =
                MediaItem.fromUri(AppUtils.ossPrefix + "/" + voiceBean.file)
            exoPlayer?.addMediaItem(media)
            // 翻转集合
            val list = ArrayList<FullPreviewBean>()
            // Materials are reversed as in addMaterials, and parentIndex is kept so
            // reorderDrawerList can place each bean after its parent.
            for (materialBean in voiceBean.material.asReversed()) {
                val previewBean = createPreviewBean(materialBean)
                previewBean.parentIndex = materialBean.parentIndex
                list.add(previewBean)
            }
            val fragmentBean = FragmentBean(list)
            fragmentBeanList.add(fragmentBean)
        }
        exoPlayer?.prepare();
        // 如果有需要自动滚转的片段
        if (scrollToIndex < fragmentBeanList.size) {
            // An out-of-range scrollToIndex leaves programList unchanged and the player at its
            // current position.
            programList.addAll(fragmentBeanList[scrollToIndex].programList)
            exoPlayer?.seekTo(scrollToIndex, 0L)
        }
        reorderDrawerList()
        // Drawables of every fragment are decoded, but a posted start runs only if the bean is in
        // programList when the post executes, and only the scrolled-to fragment triggers redraws.
        CoroutineScope(Dispatchers.IO).launch {
            var index = 0
            for (fragmentBean in fragmentBeanList) {
                val currentIndex = index++
                for (bean in fragmentBean.programList) {
                    prepareDrawableSuspend(bean)
                    post {
                        if (started && programList.contains(bean)) startBean(bean)
                    }
                    if (currentIndex == scrollToIndex) {
                        postInvalidate()
                    }
                }
            }
            cancel()
        }
    }

    /**
     * 切换程序片段，主动把上个片段的资源暂停并全部重播，再进行重新绘制
     */
    fun switchFragment(index: Int) {
        // Indexes at or beyond the fragment count change nothing.
        if (index < fragmentBeanList.size) {
            // Videos are paused and rewound to zero and animated images stopped, keeping their
            // players for when this fragment is shown again.
            for (bean in programList) {
                pauseBean(bean)
            }
            programList.clear()
            programList.addAll(fragmentBeanList[index].programList)
            for (bean in programList) {
                startBean(bean)
            }
        } else {
            return
        }
        reorderDrawerList()
        invalidate()
    }


    /**
     * 创建预览bean，把资源按类型分别加载
     */
    private fun createPreviewBean(materialBean: MaterialBean): FullPreviewBean {
        // Material coordinates are in a 1920-high space; with a 1600-px view scale is 0.8333, so x
        // 540 maps to left 450 and width 1080 to 900.
        val propertyWidth = materialBean.width * scale
        val propertyHeight = materialBean.height * scale
        val propertyLeft = (materialBean.x * scale).toInt()
        val propertyTop = (materialBean.y * scale).toInt()
        val propertyRect =
            Rect(
                propertyLeft,
                propertyTop,
                (propertyLeft + propertyWidth).toInt(),
                (propertyTop + propertyHeight).toInt()
            )
        val previewBean = FullPreviewBean(propertyRect)
        previewBean.width1920 = materialBean.width
        previewBean.height1920 = materialBean.height
        previewBean.widthProportion = propertyWidth
        previewBean.heightProportion = propertyHeight
        previewBean.type = materialBean.type
        // Opacity 0.5 gives 127 because toInt truncates 127.5.
        previewBean.alpha = (materialBean.opacity * 255).toInt()
        // RotateDrawable levels run 0 to 10000 over its angle range; with the default 0 to 360
        // degrees, rotate 90 gives level 2500.
        previewBean.drawableRotation = materialBean.rotate * 10000 / 360
        previewBean.videoRotation = materialBean.rotate.toFloat()
        previewBean.sot = materialBean.index
        // elementId "0" keeps file as given; any other id prefixes it with ossPrefix and a slash.
        val url = if (materialBean.elementId == "0") {
            materialBean.file
        } else {
            AppUtils.ossPrefix + "/" + materialBean.file
        }
        // Type 3 only records its URL here; prepareDrawableSuspend decodes it later.
        when (previewBean.type) {
            1 -> {
                previewBean.videoUrl = Uri.parse(url)
                setupTextureViewPlayer(previewBean)
            }

            2 -> {
                previewBean.videoUrl = Uri.parse(url)
                prepareExoPlayer(previewBean)
            }

            4 -> {
                setupGlTexture(previewBean)
            }

            3 -> {
                previewBean.drawableUrl = url
            }
        }
        return previewBean
    }

    /**
     * 初始化素材片段集合
     */
    fun addMaterials(list: List<MaterialBean>, fragmentList: List<VoiceBean>, scrollToIndex: Int
    ) {
        // Nothing is built if either list is empty, so materials without voice fragments show
        // nothing.
        if (list.isEmpty() || fragmentList.isEmpty()) {
            return
        }
        for (materialBean in list.asReversed()) {
            val previewBean = createPreviewBean(materialBean)
            addList.add(previewBean)
        }
        // Decoding of shared materials starts before the fragments are built; each runs in its own
        // IO coroutine.
        preloadDrawables(addList)
        playFragments(fragmentList, scrollToIndex)
        invalidate()
    }

    /**
     * 开始播放
     */
    fun characterStart(onCharacterListener: EditViewModel) {
        // startAll starts whatever is already decoded; the shared player then plays the voice
        // playlist.
        this.characterListener = onCharacterListener
        startAll()
        exoPlayer?.play()
        invalidate()
    }

    /**
     * 手动分发绘制
     */
    override fun dispatchDraw(canvas: Canvas) {
        // super.dispatchDraw is not called, so children appear only through this loop in
        // drawerList order, each re-laid-out to its bean's rect before drawing.
        for (bean in drawerList) {
            val rect = bean.rect
            if (bean.isHide) continue
            when (bean.type) {
                1 -> {
                    val textureView = bean.textureView ?: continue
                    if (!rect.isEmpty) {
                        textureView.layout(rect.left, rect.top, rect.right, rect.bottom)
                    }
                    drawChild(canvas, textureView, drawingTime)
                }

                // A type 3 bean whose drawable is not decoded yet, or whose download returned
                // null, draws nothing this pass.
                3 -> {
                    val drawable = bean.drawable
                    if (drawable != null) {
                        drawable.bounds = rect
                        drawable.draw(canvas)
                    }
                }

                4 -> {
                    val textureView = glTextureView
                    if (!rect.isEmpty) {
                        textureView.layout(rect.left, rect.top, rect.right, rect.bottom)
                    }
                    drawChild(canvas, textureView, drawingTime)
                }
            }
        }
        // The watermark is painted last, above every layer.
        if (showWatermark) {
            watermarkDrawable?.let {
                it.bounds = watermarkRect
                it.draw(canvas)
            }
        }
    }

    /**
     * 协程非阻塞获取drawable
     */
    private suspend fun prepareDrawableSuspend(bean: FullPreviewBean) {
        // Only type 3 beans have anything to decode.
        if (bean.type != 3) return
        val drawable = RotateDrawable()
        // URLs not starting with http are treated as local file paths; a null from the downloader
        // leaves bean.drawable unset.
        val file = if (!bean.drawableUrl.startsWith("http")) File(bean.drawableUrl)
        else DrawableDownloader.download(bean.drawableUrl)

        file?.let {
            // GIFs use ImageDecoder on API 28 and newer, giving an AnimatedImageDrawable for
            // animated files, and GifDrawable below that; either stays still until startBean.
            if (BitmapDecoder.getImageTypeFromFile(it).contains("gif")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val imageDecoder = ImageDecoder.createSource(it)
                    val decodeDrawable = ImageDecoder.decodeDrawable(imageDecoder)
                    drawable.drawable = decodeDrawable
                } else {
                    val gifDrawable = GifDrawable(it)
                    gifDrawable.stop()
                    drawable.drawable = gifDrawable
                }

            } else {
                val bitmapDrawable = BitmapDrawable(resources, it.absolutePath)
                drawable.drawable = bitmapDrawable
            }
            // Alpha and rotation go on the RotateDrawable wrapper, and the callback lets animation
            // frames invalidate this view through verifyDrawable.
            drawable.alpha = bean.alpha
            drawable.level = bean.drawableRotation
            drawable.callback = this@FullPreviewView
            bean.drawable = drawable
        }
    }

    /**
     * 开始播放
     */
    private fun startBean(bean: FullPreviewBean) {
        // Type 4 has no case; the GL video follows the shared player started in characterStart.
        when (bean.type) {
            1,2 -> bean.exoPlayer?.play()
            3 -> {
                val drawable = bean.drawable?.drawable ?: return
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (drawable is AnimatedImageDrawable) {
                        drawable.start()
                    }
                } else {
                    if (drawable is GifDrawable) {
                        drawable.start()
                    }
                }
            }
        }
    }

    /**
     * Only automatic advances are reported, not the seek in playFragments; the listener gets the
     * new item index.
     */
    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        super.onMediaItemTransition(mediaItem, reason)
        when (reason) {
            Player.MEDIA_ITEM_TRANSITION_REASON_AUTO -> {
                exoPlayer?.let {
                    characterListener?.onCharacterChanged(it.currentMediaItemIndex.toLong())
                }
            }
        }
    }

    /**
     * 停止播放
     */
    private fun pauseBean(bean: FullPreviewBean) {
        // Unlike releaseBean, players and views are kept, so startBean can resume the bean.
        when (bean.type) {
            1,2 ->{
                bean.exoPlayer?.pause()
                bean.exoPlayer?.seekTo(0L)
            }
            3 -> {
                val drawable = bean.drawable?.drawable ?: return
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (drawable is AnimatedImageDrawable) {
                        drawable.stop()
                    }

                } else {
                    if (drawable is GifDrawable) {
                        drawable.stop()
                    }
                }
            }
        }
    }

    /**
     * 释放
     */
    private fun releaseBean(bean: FullPreviewBean) {
        // Type 1 also removes its TextureView child; type 3 frees only GifDrawable, not
        // ImageDecoder drawables; released players are nulled, so startBean then does nothing for
        // them.
        when (bean.type) {
            1 -> {
                bean.exoPlayer?.release()
                bean.exoPlayer = null
                bean.textureView?.let { removeView(it) }
                bean.textureView = null
            }
            2 -> {
                bean.exoPlayer?.release()
                bean.exoPlayer = null
            }

            3 -> {
                val drawable = bean.drawable?.drawable ?: return
                if (drawable is GifDrawable) {
                    drawable.recycle()
                }
            }
        }
    }

    /**
     * Accepting the drawables of drawn beans lets their invalidation callbacks redraw this view.
     */
    override fun verifyDrawable(who: Drawable): Boolean {
        return super.verifyDrawable(who) || drawerList.any { it.drawable === who }
    }

    /**
     * Releases beans of every fragment, the shared materials and the current program, then the
     * shared player and its GL view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        for (fragmentBean in fragmentBeanList) {
            for (bean in fragmentBean.programList) {
                releaseBean(bean)
            }
        }
        for (bean in addList) {
            releaseBean(bean)
        }
        for (bean in programList) {
            releaseBean(bean)
        }
        exoPlayer?.let {
            it.removeListener(this)
            it.release()
            removeView(glTextureView)
        }
    }

    /**
     * Only type 1 and 4 children in drawerList are laid out; gone children are skipped and an
     * empty rect centres the child by its measured size, e.g. a 400-px child in a 1000-px width
     * gets left 300.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (bean in drawerList) {
            if (bean.type == 1 || bean.type == 4) {
                getChildAt(bean.childPosition)?.let {
                    if (it.visibility == GONE) {
                        return@let
                    }
                    val rect = bean.rect
                    if (rect.isEmpty) {
                        val childWidth = it.measuredWidth
                        val childHeight = it.measuredHeight

                        val left = (this.width - childWidth) / 2
                        val top = (this.height - childHeight) / 2

                        it.layout(left, top, left + childWidth, top + childHeight)
                    } else {
                        it.layout(rect.left, rect.top, rect.right, rect.bottom)
                    }
                }
            }
        }
    }

    /**
     * A non-EXACTLY width becomes the minimum width plus padding, capped by the parent under
     * AT_MOST; height is always width times 16/9, so 900 gives 1600.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val oldMode = MeasureSpec.getMode(widthMeasureSpec)
        var oldWidth = MeasureSpec.getSize(widthMeasureSpec)


        if (oldMode != MeasureSpec.EXACTLY) {
            // 获得最小宽度值
            val minWidth = (paddingLeft + this.minWidth + paddingRight).toInt()
            if (oldMode == MeasureSpec.AT_MOST) {
                // 如果是最大值模式，那么与父布局给定的最大宽度做比较
                oldWidth = minWidth.coerceAtMost(oldWidth)
            } else {
                // 这里代表是自适应宽和高的情况，宽度可自由选择最小宽度
                oldWidth = minWidth

            }
        }

        // 高度根据宽度的大小按预定比例计算得出
        val oldHeight = (oldWidth * (16f / 9f)).toInt()

        setMeasuredDimension(oldWidth, oldHeight)

        // 计算子视图大小
        measureChildren(oldWidth, oldHeight)
    }

    /**
     * The watermark keeps its intrinsic size and only its position is scaled, e.g. left 100 at
     * scale 0.5 becomes 50.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        scale = h / 1920f
        watermarkDrawable?.let {
            val w = it.intrinsicWidth
            val h = it.intrinsicHeight
            val left = watermarkRect1080.left * scale
            val top = watermarkRect1080.top * scale
            watermarkRect.set(
                left.toInt(),
                top.toInt(),
                (left + w).toInt(),
                (top + h).toInt()
            )
        }

    }

    /**
     * Makes the shared voice playlist loop from its last item back to the first.
     */
    fun setRepeatAll() {
        exoPlayer?.repeatMode = Player.REPEAT_MODE_ALL;
    }

    /**
     * 设置水印显示状态
     */
    fun setWatermark(show: Boolean) {
        // Overrides the preference for this view only; nothing is saved.
        this.showWatermark = show
        invalidate()
    }

    /**
     * Starts shared materials and the current program; beans decoded later are started by the
     * posted callbacks because started is now true.
     */
    fun startAll() {
        started = true
        for (bean in addList) {
            startBean(bean)
        }
        for (bean in programList) {
            startBean(bean)
        }
    }

    /**
     * 切换程序，主动把上个程序的资源全部释放，再进行重新绘制
     */
    fun switchProgram(index: Int) {
        // Unlike switchFragment, the previous program's players and texture views are released,
        // not paused.
        if (index < fragmentBeanList.size) {
            for (bean in programList) {
                releaseBean(bean)
            }
            programList.clear()
            programList.addAll(fragmentBeanList[index].programList)
            for (bean in programList) {
                startBean(bean)
            }
        } else {
            return
        }
        reorderDrawerList()
        invalidate()
    }

    /**
     * Starts from addList and inserts each program bean right after the first entry whose sot
     * equals its parentIndex, or at the front when none matches. Iterating in reverse while
     * inserting at the same slot keeps program order: for A then B under one parent, B goes in
     * first and A is then placed before it.
     */
    private fun reorderDrawerList() {
        drawerList.clear()
        drawerList.addAll(addList)
        for (current in programList.asReversed()) {
            var positionFound = -1
            for (index in drawerList.indices) {
                if (drawerList[index].sot == current.parentIndex) {
                    positionFound = index + 1
                    break
                }
            }
            current.isProgram = true
            if (positionFound == -1) {
                drawerList.add(0, current)
            } else {
                drawerList.add(positionFound, current)
            }
        }
    }

}

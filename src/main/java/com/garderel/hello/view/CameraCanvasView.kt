/*
 * Draws and edits a stack of media elements: images and GIFs as drawables, videos as child
 * TextureViews, a chroma-keyed character video in a GLTextureView, and player-only elements that
 * are played but not drawn. User elements sit in addList and the current fragment's beans in
 * programList. When useAddList is false, setDrawerList merges both into drawerList, and `list`
 * returns the active one, so every index argument refers to it. onTouchEvent feeds the scale and
 * tap detectors and handleTouch, which move, scale and select elements or the watermark and report
 * through CameraCanvasListener. Coordinates arrive in a 1920-pixel-high space and are converted by
 * screenScale and localProportion.
 */
package com.garderel.hello.view

import androidx.media3.exoplayer.util.EventLogger
import android.annotation.SuppressLint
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
import android.os.Build
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.AppGlobals
import app.AppUtils
import chromakey.ChromaKeyRenderer
import com.garderel.hello.R
import com.garderel.hello.bean.edit.CameraCanvasBean
import com.garderel.hello.bean.edit.FragmentEditBean
import com.garderel.hello.bean.edit.MaterialBean
import com.garderel.hello.bean.edit.WatermarkBean
import com.garderel.hello.bean.edit.element.ElementBean
import com.garderel.hello.bean.edit.layer.LayerDataBean
import com.garderel.hello.bean.full.VoiceBean
import com.garderel.hello.video.gl.GLTextureView
import file.cache.DrawableDownloader
import egl.EGLConfigChooser
import render.GLRenderer
import app.json.JsonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.CameraCanvasListener
import listener.CameraDrawListener
import listener.EditViewModel
import pl.droidsonroids.gif.GifDrawable
import player.ExoPlayerManager
import app.util.BitmapDecoder
import app.util.Logger
import app.util.PreferencesHelper
import java.io.File
import java.util.Collections
import kotlin.math.min

/**
 * Acts as its own ScaleGestureDetector listener and as the Player.Listener of the shared character
 * player, so pinch callbacks and playback state changes for that player arrive on this object.
 */
class CameraCanvasView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    i: Int = 0,
) : ViewGroup(context, attrs, i), ScaleGestureDetector.OnScaleGestureListener, Player.Listener {
    // Stroke paint used by dispatchDraw to outline the one selected, unlocked element; it is
    // configured in the init block below.
    private val borderPaint: Paint
    // Chooses what `list` returns: true gives addList alone, false gives drawerList, where program
    // beans are merged in after their parent elements.
    private var useAddList = true
    // View height divided by 1920, set in onSizeChanged; toCameraBean multiplies element sizes and
    // positions by it. With a 960 px high view it is 0.5, so an element at x = 400 lands at 200.
    private var screenScale = 1f
    // Inverse of screenScale (1920 / height) that maps view pixels back to the 1920 space; with a
    // 960 px view it is 2. It is passed to listeners at drag and scale end and used for the
    // watermark's saved rectangle.
    private var localProportion = 1f
    // Height onMeasure falls back to, padding included, when the height spec is not EXACTLY.
    private val menuSize: Float = resources.getDimension(R.dimen.dp100)
    private val closeDrawable: Drawable? =
        ContextCompat.getDrawable(AppGlobals.application, R.drawable.ic_menu_close)
    private val copyDrawable: Drawable? =
        ContextCompat.getDrawable(AppGlobals.application, R.drawable.ic_menu_copy)
    private val rotateDrawable: Drawable? =
        ContextCompat.getDrawable(AppGlobals.application, R.drawable.ic_menu_rotate)
    // Timestamp read and updated by isIntervalEnough; the buffering handler zeroes it so the next
    // interval check passes.
    private var lastClickTime: Long = 0
    // Index of the fragment matching the replay id, set by setFragments and read by switchProgram,
    // which then puts it back to 0.
    private var fragmentIndex = 0
    // Set once the shared player reaches STATE_READY and cleared when its playlist changes, so
    // onPlaybackEnded is only reported after playback has really started.
    private var firstFrameRendered = false
    // Lets the buffering handler restart the player at most once per pair of close buffering
    // events; see onPlaybackStateChanged.
    private var isClickBlocked = false

    init {
        borderPaint = Paint().apply {
            strokeWidth = context.resources.getDimension(R.dimen.dp1)
            color = ContextCompat.getColor(context.applicationContext, R.color.white)
            style = Paint.Style.STROKE
        }
    }

    // Parent job of the coroutines launched by loadBeansAsync and loadAddedBeansAsync; release
    // cancels it so their pending loads stop. setFragments launches its load outside this job.
    private val scope = SupervisorJob()

    // Shared player for the character element, created once by setupCharacter; prepare fills it
    // with characterList so its media item index is the fragment index.
    private var exoPlayer: ExoPlayer? = null

    /**
     * 点击选中元素
     */
    internal val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        // Tests elements topmost first, because dispatchDraw paints later entries over earlier
        // ones. A locked element under the tap ends the search with false, so nothing beneath it
        // gets selected.
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val list = list
            for ((i, bean) in list.withIndex().reversed()) {
                if (bean.isContains(e.x.toInt(), e.y.toInt())) {
                    if (bean.isLock) return false
                    // Only one element shows its menu at a time, so every other menu flag is
                    // cleared before the hit one is set.
                    for (other in list) other.isShowMenu = false
                    bean.isShowMenu = true
                    selectedIndex = i
                    onCameraCanvasListener?.onListChanged(list)
                    onCameraCanvasListener?.onMenuChanged(i, bean, true)
                    invalidate()
                    return true
                }
            }
            return false
        }
    }

    private val gestureDetector: GestureDetector by lazy {
        GestureDetector(context, gestureListener)
    }

    private val scaleDetector: ScaleGestureDetector by lazy {
        ScaleGestureDetector(context, this)
    }

    // When true, dispatchDraw paints the watermark and handleTouch lets it be dragged; it is
    // persisted with the watermark rectangle.
    private var watermarkEnabled = false

    // Assigned only inside initWatermark, and only when the watermark drawable resolves.
    private lateinit var watermarkBean: WatermarkBean

    // Last pointer position used for move deltas. It advances only when something actually moved,
    // so moves over empty space keep measuring from the earlier point.
    private var touchX = 0f
    private var touchY = 0f

    // Image URL given to type 4 elements in toCameraBean, prefixed with AppUtils.ossPrefix.
    private var characterImageUrl = ""

    // One prefixed video URL per fragment, in fragment order, built by setFragments and loaded as
    // the shared player's playlist by prepare.
    private val characterList: MutableList<String> by lazy {
        mutableListOf()
    }

    // Per-fragment lists of program beans built by setFragments; fragment beans stay here across
    // switches, which is why resetOrReleaseBean only resets them.
    private val fragmentBeanList: MutableList<FragmentEditBean> by lazy {
        mutableListOf()
    }

    // Beans of the fragment currently shown; switchFragment and switchProgram replace its contents
    // from fragmentBeanList.
    private val programList: MutableList<CameraCanvasBean> by lazy {
        mutableListOf()
    }

    private var onCharacterListener: EditViewModel? = null

    // User-added elements, numbered by sot from 1 in list order; removal and moves renumber them.
    private val addList: MutableList<CameraCanvasBean> = mutableListOf()

    // Once a drag starts it sticks to dragIndex until ACTION_UP, so later moves keep going to the
    // same element even if the pointer passes over others.
    private var isDragging = false

    private var dragIndex = 0

    // Watermark bounds in view pixels; it stays empty until onSizeChanged runs initWatermark, and
    // saveWatermark does nothing while it is empty.
    private val watermarkRect = Rect()

    // Watermark bounds in the 1920 space: left and top are multiplied by localProportion, while
    // width and height stay the drawable's intrinsic size.
    private val watermarkRectF = RectF()

    private val watermarkDrawable: Drawable? by lazy {
        ContextCompat.getDrawable(AppGlobals.application, R.drawable.ic_ai_watermark)
    }
    // Set only while the watermark is being dragged; ACTION_UP then persists the new position
    // through saveWatermark.
    private var isElementMoved = false

    // End time of the last pinch; for 500 ms after it onTouchEvent only records positions, so
    // fingers lifting unevenly do not jerk the element.
    private var lastScaleEndTime = 0L

    internal var onCameraCanvasListener: CameraCanvasListener? = null
    // Pinch state: scaleIndex is the element chosen in onScaleBegin. scaleAllowed is false from
    // begin to end, which keeps the detector accumulating (see onScale) and makes onTouchEvent
    // skip handleTouch during the pinch.
    private var isScaling = false
    private var scaleIndex = 0
    private var scaleAllowed = false
    // Merged drawing order used when useAddList is false; newSort holds each entry's 1-based
    // position.
    private val drawerList by lazy {
        mutableListOf<CameraCanvasBean>()
    }
    // Full view bounds, set in onSizeChanged, over which the recommended-scenarios overlay is
    // stretched.
    private val fullRect = Rect()
    private val recommendedScenariosDrawable: Drawable? by lazy {
        ContextCompat.getDrawable(AppGlobals.application, R.drawable.ic_recommended_scenarios)
    }

    private var showRecommended = false
    private var characterVideoUrl = ""
    // When it equals "3", onTouchEvent ignores all touches.
    private var livePower = ""
    private var onCameraDrawListener: CameraDrawListener? = null
    // Set by startAll and cleared by resetAll; while true, onTouchEvent ignores touches, so
    // elements cannot be edited during playback.
    private var paused = false

    // 10 表示当前没有记录触点
    private var activePointerId = 10

    // Every index-based method reads this getter, so one index may point to different beans before
    // and after a mode switch.
    internal val list: MutableList<CameraCanvasBean>
        get() {
            return if (useAddList) addList else drawerList
        }

    // Alpha the GL view gets once the shared player is ready; until then setupCharacter keeps the
    // view at 0 so no empty frame shows.
    private var glTextureAlpha = 1.0f

    // Index into `list` of the element whose menu is shown, or -1 when none is selected.
    internal var selectedIndex = -1

    /**
     * 处理触摸移动逻辑
     */
    private fun handleTouch(event: MotionEvent) {
        // Reads only event.action, not actionMasked, so secondary pointer down and up events fall
        // through the when and are ignored here.
        var index: Int
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Only the first pointer is tracked; later moves look up its index from this id.
                index = event.actionIndex
                touchX = event.getX(index)
                touchY = event.getY(index)
                Logger.log("onTouchEvent", "ACTION_DOWN:$touchX $touchY")
                activePointerId = event.getPointerId(0)
            }

            MotionEvent.ACTION_UP -> {
                // Reports the final drag with localProportion so the listener can convert the
                // moved rect back to the 1920 space.
                if (isDragging) onCameraCanvasListener?.onDragEnd(dragIndex, localProportion)
                if (isElementMoved) {
                    saveWatermark()
                }
                isDragging = false
                isElementMoved = false
                index = event.actionIndex
                touchX = event.getX(index)
                touchY = event.getY(index)
                Logger.log("onTouchEvent", "ACTION_UP:$touchX $touchY")
                // Clearing the id makes findPointerIndex return -1 on stray moves, which ends
                // ACTION_MOVE early.
                activePointerId = 10
            }

            MotionEvent.ACTION_CANCEL -> {
                activePointerId = 10
            }

            MotionEvent.ACTION_MOVE -> {
                // A pointer not found (already lifted, or none recorded) leaves the move
                // unhandled.
                index = event.findPointerIndex(activePointerId)
                if (index == -1) return
                val (moveX, moveY) = event.getX(index) to event.getY(index)
                val deltaX = moveX - touchX
                val deltaY = moveY - touchY

                if (deltaX != 0f || deltaY != 0f) {
                    Logger.log("onTouchEvent", "moveX：$deltaX moveY:$deltaY")
                    // An ongoing watermark drag owns the gesture: even if the pointer has slipped
                    // off the watermark, the return keeps elements below from starting to move.
                    if (isElementMoved) {
                        if (watermarkRect.contains(touchX.toInt(), touchY.toInt())) {
                            watermarkRect.offset(deltaX.toInt(), deltaY.toInt())
                            touchX = moveX
                            touchY = moveY
                            invalidate()
                        }
                        return
                    } else {
                        // A shown watermark is checked before any element, so it wins over whatever
                        // lies beneath it.
                        if (watermarkEnabled && watermarkRect.contains(touchX.toInt(), touchY.toInt())) {
                            isElementMoved = true
                            watermarkRect.offset(deltaX.toInt(), deltaY.toInt())
                            touchX = moveX
                            touchY = moveY
                            invalidate()
                            return
                        }
                    }

                    val list = this@CameraCanvasView.list
                    // An element drag in progress moves only that element, and only while the last
                    // point is still inside it and it is not locked.
                    if (isDragging && dragIndex < list.size) {
                        val bean = list[dragIndex]
                        val rect = bean.rect
                        if (rect.contains(touchX.toInt(), touchY.toInt()) && !bean.isLock) {
                            rect.offset(deltaX.toInt(), deltaY.toInt())
                            touchX = moveX
                            touchY = moveY
                            invalidate()
                        }
                        return
                    }

                    // First pass gives priority to the element showing its menu, even if another
                    // lies above it; if that element is locked the pass stops and the
                    // topmost-first search below runs.
                    for ((i, bean) in list.withIndex()) {
                        if (!bean.isShowMenu) continue
                        if (bean.isLock) {
                            break
                        }
                        val rect = bean.rect
                        if (rect.contains(touchX.toInt(), touchY.toInt())) {
                            isDragging = true
                            dragIndex = i
                            rect.offset(deltaX.toInt(), deltaY.toInt())
                            // With no selection the dragged element simply becomes selected;
                            // otherwise the old selection's menu is hidden first. A stale
                            // selectedIndex beyond the list skips both and leaves the selection
                            // unchanged.
                            if (selectedIndex == -1) {
                                selectedIndex = i
                                bean.isShowMenu = true
                                onCameraCanvasListener?.onListChanged(list)
                                onCameraCanvasListener?.onMenuChanged(i, bean, bean.isShowMenu)
                            } else if (selectedIndex < list.size) {
                                list[selectedIndex].isShowMenu = false
                                bean.isShowMenu = true
                                selectedIndex = i
                                onCameraCanvasListener?.onListChanged(list)
                                onCameraCanvasListener?.onMenuChanged(i, bean, bean.isShowMenu)
                            }

                            touchX = moveX
                            touchY = moveY
                            invalidate()
                            return
                        }
                    }

                    // Second pass picks the topmost element under the last point; hitting a locked
                    // one ends the move without falling through to elements beneath it.
                    for ((i, bean) in list.withIndex().reversed()) {
                        val rect = bean.rect
                        if (rect.contains(touchX.toInt(), touchY.toInt())) {
                            if (bean.isLock) {
                                return
                            }
                            isDragging = true
                            dragIndex = i
                            rect.offset(deltaX.toInt(), deltaY.toInt())
                            if (selectedIndex == -1) {
                                selectedIndex = i
                                bean.isShowMenu = true
                                onCameraCanvasListener?.onListChanged(list)
                                onCameraCanvasListener?.onMenuChanged(i, bean, bean.isShowMenu)
                            } else if (selectedIndex < list.size) {
                                list[selectedIndex].isShowMenu = false
                                bean.isShowMenu = true
                                selectedIndex = i
                                onCameraCanvasListener?.onListChanged(list)
                                onCameraCanvasListener?.onMenuChanged(i, bean, bean.isShowMenu)
                            }

                            touchX = moveX
                            touchY = moveY
                            invalidate()
                            return
                        }
                    }
                }
            }
        }
    }

    private val glTextureViewLazy = lazy {
        GLTextureView(context)
    }
    private val glTextureView: GLTextureView by glTextureViewLazy

    /**
     * 设置抽屉列表
     * @param step 是否程序插入列表
     */
    private fun setDrawerList(step: Boolean = false) {
        // Rebuilds drawerList from addList, then, when in program mode or when step is true,
        // inserts each program bean after the entry whose sot equals its parentIndex, or at the
        // front if none matches. Iterating programList backwards keeps program order: P1 and P2
        // both with parent 2 over A1..A3 give A1, A2, P1, P2, A3.
        val list = drawerList

        list.clear()
        list.addAll(addList)

        if (!useAddList || step) {
            for (bean in programList.asReversed()) {
                // 插入到父元素之后，找不到父元素时插入到最前
                var index: Int = -1
                for ((i, v) in list.withIndex()) {
                    if (v.sot == bean.parentIndex) {
                        index = i + 1
                        break
                    }
                }
                // Marks the bean so moves and removals know it belongs to programList, not
                // addList.
                bean.isProgram = true
                if (index == -1) {
                    list.add(0, bean)
                } else {
                    list.add(index, bean)
                }
            }
        }
        // Numbers the merged list from 1; moveToSort matches these numbers when useAddList is
        // false.
        for ((index, bean) in list.withIndex()) {
            bean.newSort = index + 1
        }
    }

    fun initWatermark(w: Int, h: Int) {
        // Without the watermark drawable nothing is set up and watermarkBean stays unassigned.
        watermarkDrawable?.let { drawable ->
            val prefs = PreferencesHelper.preferences
            val watermark = prefs.getString("watermark", "")
            // A saved watermark is restored in the pixel coordinates it was saved with; the
            // current size is not applied here.
            if (!watermark.isNullOrEmpty()) {
                watermarkBean = JsonUtils.parseObject(watermark, WatermarkBean::class.java)
                watermarkEnabled = watermarkBean.isWatermark
                watermarkRect.set(watermarkBean.watermarkRect)
            } else {
                // Default place: two drawable widths from the right edge and a third of the way
                // down. For a 540x960 view and a 60x30 drawable the rect is (420, 320, 480, 350),
                // and with localProportion 2 the 1920-space rect is (840, 640, 900, 670).
                val width = drawable.intrinsicWidth
                val height = drawable.intrinsicHeight
                val x = w - 2.0f * width.toFloat()
                val y = h / 3f
                watermarkRect.set(x.toInt(), y.toInt(), (x + width).toInt(), (y + height).toInt())

                val nx = x * localProportion
                val ny = y * localProportion
                watermarkRectF.set(nx, ny, width + nx, height + ny)

                watermarkEnabled = false

                watermarkBean = WatermarkBean(watermarkRect, watermarkRectF, false)
                // Saves the default so later sizes restore it from preferences instead of
                // recomputing.
                prefs.edit {
                    putString("watermark", JsonUtils.toJson(watermarkBean))
                }
            }
        }
    }

    // Looks only in addList and returns the first character (type 4) element, or null.
    fun findGlTextureBean(): CameraCanvasBean? {
        for (bean in addList) {
            if (bean.type == 4) {
                return bean
            }
        }
        return null
    }

    // Returns true and restamps lastClickTime only when more than interval ms (700 by default)
    // have passed since the last stamp; a false result does not move the stamp.
    fun isIntervalEnough(interval: Int = 700): Boolean {
        if (System.currentTimeMillis() - lastClickTime > interval) {
            lastClickTime = System.currentTimeMillis()
            return true
        }
        return false
    }

    fun loadBeansAsync(beans: List<CameraCanvasBean>) {
        // Loading iterates a copy, so changes to the passed list while loading cannot break the
        // loop; the listener still receives the list object that was passed in.
        val loadList = beans.toList()
        // Media loads run one after another on the Default dispatcher; the listener call and
        // invalidate then switch to Main because they touch the view.
        CoroutineScope(scope).launch(Dispatchers.Default) {
            for (bean in loadList) {
                loadMedia(bean)
            }
            withContext(Dispatchers.Main) {
                onCameraCanvasListener?.onListChanged(beans)
                invalidate()
            }
        }
    }

    /**
     * 加载新增元素
     */
    fun loadAddedBeansAsync(beans: List<CameraCanvasBean>) {
        // Loads without notifying the listener, and uses postInvalidate because it is still on a
        // background thread when loading finishes.
        CoroutineScope(scope).launch(Dispatchers.Default) {
            for (bean in beans) {
                loadMedia(bean)
            }
            postInvalidate()
        }
    }

    // Moves the element with the given id to the slot of the entry whose sort number is v2, sot in
    // add mode or newSort in drawer mode. The moved bean's parentIndex becomes the target's sot -
    // 1 when the target is not a program bean, otherwise addList.size.
    fun moveToSort(id: String, v2: Int) {
        val list = if (useAddList) addList else drawerList
        // Accepts 0 up to the list size; numbers outside that range leave the lists untouched.
        if (v2 < 0 || v2 > list.size) return
        var targetSortIndex = addList.size
        var index = -1
        for ((i, xx) in list.withIndex()) {
            val bean = if (useAddList) xx.sot else xx.newSort
            if (bean == v2) {
                index = i
                if (!xx.isProgram) targetSortIndex = xx.sot - 1
                break
            }
        }

        var vx = -1
        for ((i, bean) in list.withIndex()) {
            if (bean.id == id) {
                vx = i
                bean.parentIndex = targetSortIndex
                break
            }
        }

        // If either the id or the sort number is not found, nothing moves, but a found bean keeps
        // the parentIndex just written.
        if (vx == -1 || index == -1) return

        // removeAt runs before add, so the bean ends where the target was. In [a, b, c, d], moving
        // a to c's slot 2 gives [b, c, a, d], and moving d to b's slot 1 gives [a, d, b, c].
        list.add(index, list.removeAt(vx))
        var i = 0
        if (useAddList) {
            for (bean in list) bean.sot = ++i
            onCameraCanvasListener?.onListChanged(list)
        } else {
            // In drawer mode the merged order is authoritative: both source lists are rebuilt from
            // it, each numbered by its own sot sequence starting at 1.
            for (bean in list) bean.newSort = ++i

            programList.clear()
            addList.clear()
            var i1 = 1
            var i2 = 1
            for (xx in list) {
                if (xx.isProgram) {
                    xx.sot = i1++
                    programList.add(xx)
                } else {
                    xx.sot = i2++
                    addList.add(xx)
                }
            }

            onCameraCanvasListener?.onListChanged(drawerList)
        }
        invalidate()
    }

    /**
     * 加载元素的图片资源
     */
    internal suspend fun loadMedia(bean: CameraCanvasBean): Boolean {
        // Only images (3) and the character (4) load anything here; videos got their players in
        // toCameraBean, so other types return false. An http URL is downloaded first, other values
        // are read as local paths, and a failed download returns false.
        return when (bean.type) {
            4 -> {
                val imageFile = if (bean.drawableUrl.startsWith("http")) {
                    DrawableDownloader.download(bean.drawableUrl)
                } else {
                    File(bean.drawableUrl)
                }
                if (imageFile == null) return false

                val rotateDrawable = RotateDrawable()
                val d = BitmapDrawable(resources, imageFile.absolutePath)

                val w = d.intrinsicWidth
                val h = d.intrinsicHeight

                // Compares orientations (1 = portrait, 2 = landscape or square). When image and
                // element differ, the element keeps its height and takes the image's aspect ratio,
                // centred on its old centre. A 1080x1920 image in a 400x200 element at centreX 300
                // gives width 112.5 and rect left 243, right 355.
                val type1 = if (w < h) 1 else 2
                val type2 = if (bean.width < bean.height) 1 else 2

                // The rect and the listener callback are touched on the main thread while the
                // decode stays off it.
                if (type1 != type2) withContext(Dispatchers.Main) {
                    val nh = w * (1.0f * bean.height / h)
                    val nx = (bean.rect.centerX() - (nh / 2.0f)).toInt()
                    bean.rect.set(nx, bean.rect.top, (nx + nh).toInt(), bean.rect.top + bean.height)

                    bean.width1920 = (localProportion * nh).toInt()
                    bean.height1920 = (bean.height * localProportion).toInt()
                    bean.widthProportion = nh
                    bean.heightProportion = bean.height.toFloat()
                    onCameraCanvasListener?.onBeanResized(bean, localProportion)
                }
                // RotateDrawable maps level 0 to 10000 onto 0 to 360 degrees by default, so
                // drawableRotation 2500 draws the image turned 90 degrees.
                rotateDrawable.setDrawable(d)
                rotateDrawable.alpha = bean.alpha
                rotateDrawable.level = bean.drawableRotation
                bean.drawable = rotateDrawable
                true
            }

            3 -> {
                val imageFile = if (bean.drawableUrl.startsWith("http")) {
                    DrawableDownloader.download(bean.drawableUrl)
                } else {
                    File(bean.drawableUrl)
                }
                if (imageFile == null) return false

                val rotateDrawable = RotateDrawable()
                // The type check is case-sensitive, so only a reported type containing lowercase
                // "gif" takes the animated path.
                if (BitmapDecoder.getImageTypeFromFile(imageFile).contains(
                        "gif",
                        ignoreCase = false,
                    )
                ) {
                    // API 28 and up decodes with ImageDecoder and starts the animation; older
                    // versions use the GifDrawable library, which releaseBean later recycles.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        val source = ImageDecoder.createSource(imageFile)
                        val drawable = ImageDecoder.decodeDrawable(source)
                        if (drawable is AnimatedImageDrawable) {
                            drawable.start()
                        }
                        rotateDrawable.setDrawable(drawable)
                    } else {
                        val gifDrawable = GifDrawable(imageFile)
                        rotateDrawable.setDrawable(gifDrawable)
                    }
                } else {
                    rotateDrawable.setDrawable(BitmapDrawable(resources, imageFile.absolutePath))
                }
                rotateDrawable.alpha = bean.alpha
                rotateDrawable.level = bean.drawableRotation
                // With this view as callback, animation frames call invalidateDrawable, which
                // verifyDrawable accepts for bean drawables, so GIFs keep redrawing.
                rotateDrawable.callback = this@CameraCanvasView
                bean.drawable = rotateDrawable
                true
            }

            else -> false
        }
    }

    /**
     * 释放资源
     */
    fun release() {
        // Cancelling first stops pending media loads before the beans they would fill are
        // released.
        scope.cancel()
        for (bean in addList) releaseBean(bean)
        for (bean in programList) releaseBean(bean)
        for (fragment in fragmentBeanList) for (bean in fragment.programList) releaseBean(bean)
        // The shared player and the GL view go only when the player exists, i.e. after
        // setupCharacter has run.
        exoPlayer?.let {
            it.release()
            it.removeListener(this)
            removeView(glTextureView)
        }
    }

    /**
     * 开始CameraCanvasBean的播放
     */
    fun stopBean(bean: CameraCanvasBean) {
        // Calls play on the bean's player for types 1 and 2; startAll and switchFragment use it to
        // start playback, and other types have no player.
        when (bean.type) {
            1 -> bean.exoPlayer?.play()
            2 -> bean.exoPlayer?.play()
        }
    }

    /**
     * 重置CameraCanvasBean
     */
    fun resetBean(bean: CameraCanvasBean) {
        // Pauses and rewinds while keeping the player and view, so the bean can be shown and
        // played again later.
        when (bean.type) {
            1 -> {
                bean.exoPlayer?.pause()
                bean.exoPlayer?.seekTo(0)
            }

            2 -> {
                bean.exoPlayer?.pause()
                bean.exoPlayer?.seekTo(0)
            }
        }
    }

    // A fragment's bean is only reset, as switching to that fragment shows it again; release()
    // releases it.
    private fun resetOrReleaseBean(bean: CameraCanvasBean) {
        if (fragmentBeanList.any { bean in it.programList }) resetBean(bean) else releaseBean(bean)
    }

    // Type 1 frees its player and removes its TextureView, type 2 frees its player, and type 3
    // recycles only a GifDrawable. Type 4 owns nothing here, as the shared player belongs to
    // release().
    fun releaseBean(bean: CameraCanvasBean) {
        when (bean.type) {
            1 -> {
                bean.exoPlayer?.release()
                bean.exoPlayer = null
                bean.textureView?.let {
                    removeView(it)
                }
                bean.textureView = null
            }

            3 -> {
                // bean.drawable is the RotateDrawable wrapper, so the decoded image is read from
                // its inner drawable.
                val drawable = bean.drawable?.drawable
                if (drawable is GifDrawable) {
                    drawable.recycle()
                }
            }

            2 -> {
                bean.exoPlayer?.release()
                bean.exoPlayer = null
            }
        }
    }

    /**
     * 旋转指定索引上的元素
     */
    fun rotateBean(index: Int) {
        // The character rotates its whole GL view by 90 degrees; other elements rotate through
        // their own startRotate.
        val list = list
        if (index >= 0 && index < list.size) {
            val bean = list[index]
            if (bean.type == 4) {
                rotateCharacter(bean)
            } else {
                bean.startRotate()
            }
            invalidate()
        }
    }

    /**
     * 切换剧情
     */
    fun switchProgram(currentFragmentIndex: Int, programId: String, from: Int) {

        // from == 2 or a negative index leaves program mode entirely and shows only addList.
        if (from == 2 || currentFragmentIndex < 0) {
            switchToAddMode()
            return
        }

        val fragmentBean = fragmentBeanList[currentFragmentIndex]
        // Switching only happens when the fragment at currentFragmentIndex is not already
        // programId. The beans then come from fragmentBeanList[fragmentIndex], the index set by
        // setFragments, not from currentFragmentIndex.
        if (fragmentBean.id != programId) {

            useAddList = false
            for (bean in programList) resetOrReleaseBean(bean)
            programList.clear()
            programList.addAll(fragmentBeanList[fragmentIndex].programList)
            setDrawerList(true)
            fragmentIndex = 0
            onCameraCanvasListener?.onListChanged(drawerList)
            invalidate()
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        when (playbackState) {
            Player.STATE_READY -> {
                // The GL view is revealed with the element's alpha only now, once frames can be
                // shown.
                glTextureView.alpha = glTextureAlpha
                firstFrameRendered = true
                invalidate()
                Logger.log("onPlayerError", "playbackState:$playbackState")
            }

            Player.STATE_BUFFERING -> {

                // A buffering event within 700 ms of the last stamped one stops and re-prepares
                // the player once; the buffering that follows passes because isClickBlocked is
                // set, and clears it. Zeroing lastClickTime makes the check after that pass as
                // well.
                if (isClickBlocked || isIntervalEnough()) {
                    isClickBlocked = false
                    Logger.log("onPlayerError", "playbackState:$playbackState")
                } else {
                    isClickBlocked = true
                    lastClickTime = 0
                    exoPlayer?.stop()
                    exoPlayer?.prepare()
                    Logger.log("onPlayerError", "isClickInterval:$playbackState")
                }
            }

            Player.STATE_ENDED -> {
                Logger.log("onPlayerError", "playbackState:$playbackState")
                // An end reached before any ready state since the last playlist change is not
                // reported.
                if (firstFrameRendered) {
                    onCharacterListener?.onPlaybackEnded()
                }
            }

            Player.STATE_IDLE -> {
                Logger.log("onPlayerError", "playbackState:$playbackState")
            }

            else -> {
                Logger.log("onPlayerError", "playbackState:$playbackState")
            }
        }
    }

    /**
     * 保存水印
     */
    fun saveWatermark() {
        if (watermarkRect.isEmpty) return // not placed before the canvas has a size: initWatermark stores it then
        // The saved 1920-space rect scales only the position by localProportion; width and height
        // stay the drawable's intrinsic size.
        watermarkDrawable?.let {
            val left = watermarkRect.left * localProportion
            val top = watermarkRect.top * localProportion
            val right = it.intrinsicWidth + left
            val bottom = it.intrinsicHeight + top
            watermarkRectF.set(left, top, right, bottom)
        }
        val watermark = WatermarkBean(watermarkRect, watermarkRectF, watermarkEnabled)
        // commit() writes synchronously, so the position is on disk before the next gesture.
        PreferencesHelper.edit().putString("watermark", JsonUtils.toJson(watermark)).commit()
    }

    /**
     * 设置CameraCanvasBean透明度
     */
    fun setBeanAlpha(index: Int, alpha: Int) {
        val list = list
        if (index >= 0 && index < list.size) {
            val bean = list[index]
            bean.alpha = alpha
            when (bean.type) {
                3 -> {
                    bean.drawable?.alpha = alpha
                }

                1 -> {
                    val alpha2 = alpha / 255f
                    bean.textureView?.alpha = alpha2
                }
            }
            invalidate()
        }
    }

    fun addElement(elementBean: ElementBean, useAddList: Boolean) {
        // Conversion already creates players and views for video types; images are only loaded
        // later by loadMedia.
        val bean = toCameraBean(elementBean)
        if (useAddList) {
            addList.add(bean)
        } else {
            programList.add(bean)
        }
    }

    /**
     * 设置元素列表
     * @param elements List<ElementBean> 要添加的元素列表
     * @param useAddList true > 添加元素列表, false > 添加剧情列表
     */
    fun setElements(elements: List<ElementBean>, useAddList: Boolean) {

        // Sets the mode first, so the `list` used below is the list being replaced (addList) or
        // the merged drawerList.
        this.useAddList = useAddList

        if (useAddList) {
            if (addList.size > 0) {
                for (bean in addList) {
                    releaseBean(bean)
                }
                addList.clear()
            }
        } else {
            if (programList.size > 0) {
                for (bean in programList) {
                    releaseBean(bean)
                }
                programList.clear()
            }
        }

        if (elements.isNotEmpty()) {
            // Adding in reverse makes the first input element the last list entry, which
            // dispatchDraw paints on top.
            for (element in elements.asReversed()) {
                addElement(element, useAddList)
            }
            setDrawerList()
            // Loads every bean of the active list, not only the new ones, and notifies the
            // listener when done.
            loadBeansAsync(list)
            invalidate()
        } else {
            setDrawerList()
            onCameraCanvasListener?.onListChanged(list)
            invalidate()
        }
    }

    fun setFragments(
        fragments: List<VoiceBean>,
        replayProgramId: String,
        replayType: Int,
    ): Int {
        // replayType 2 means no replay: fragment 0's beans replace programList. Otherwise the
        // fragment whose id matches replayProgramId sets fragmentIndex and programList is left as
        // it is.
        val isReplay = replayType != 2

        useAddList = false
        fragmentIndex = 0
        if (fragments.isNotEmpty()) {
            for (fragment in fragmentBeanList) {
                // Beans still shown in programList are kept alive; all other beans of the old
                // fragments are released.
                for (bean in fragment.programList) if (bean !in programList) releaseBean(bean)
            }
            fragmentBeanList.clear()
            characterList.clear()
            for ((index, program) in fragments.withIndex()) {

                if (isReplay && program.id == replayProgramId) {
                    fragmentIndex = index
                }

                // One playlist entry per fragment keeps the player's item index equal to the
                // fragment index used by seekTo and onMediaItemTransition.
                characterList.add("${AppUtils.ossPrefix}/" + program.file)
                val list = mutableListOf<CameraCanvasBean>()
                for (material in program.material.asReversed()) {
                    val bean = materialToCameraBean(material)
                    bean.parentIndex = material.parentIndex
                    list.add(bean)
                }
                fragmentBeanList.add(FragmentEditBean(program.id, list))
            }

            if (!isReplay) {
                for (bean in programList) releaseBean(bean)
                programList.clear()
                programList.addAll(fragmentBeanList[0].programList)
            }

            setDrawerList(true)

            val loadList = fragmentBeanList.toList()
            // Loads every fragment's media in the background, redrawing after each bean of the
            // first fragment so the visible one appears quickly; the scope cancels itself when the
            // loop ends.
            CoroutineScope(Dispatchers.Default).launch {
                var i = 0
                for (fragment in loadList) {
                    for (bean in fragment.programList) {
                        loadMedia(bean)
                        if (i == 0) {
                            postInvalidate()
                        }
                    }
                    i++
                }
                this.cancel()
            }
        }
        // Returns the replay fragment's index, or 0 when there is no replay, no match or no
        // fragments.
        return fragmentIndex
    }

    fun setLivePower(livePower: String) {
        this.livePower = livePower
    }

    fun switchToAddMode() {
        useAddList = true

        // Program beans are released here, not just reset.
        for (bean in programList) releaseBean(bean)
        programList.clear()

        drawerList.clear()

        onCameraCanvasListener?.onListChanged(addList)
        invalidate()
    }

    /**
     * 开始播放
     */
    fun startAll() {
        // Setting paused blocks editing touches until resetAll clears it.
        paused = true
        for (bean in addList) {
            stopBean(bean)
        }
        for (bean in programList) {
            stopBean(bean)
        }
    }

    /**
     * 设置播放器
     */
    fun setupVideoPlayer(bean: CameraCanvasBean) {
        // Creates a looping player with no video output; nothing is drawn for this element.
        val player = ExoPlayerManager.createPlayer(context)

        bean.videoUrl?.let { url ->
            player.setMediaItem(MediaItem.fromUri(url))
        }

        player.repeatMode = Player.REPEAT_MODE_ALL
        player.volume = bean.volume
        player.prepare()
        bean.exoPlayer = player
    }

    fun rotateCharacter(bean: CameraCanvasBean) {
        // Steps by 90 degrees and wraps 360 to 0, so 270 becomes 0.
        val angle = (glTextureView.rotation + 90).let { if (it >= 360f) 0f else it }
        glTextureView.rotation = angle
        bean.videoRotation = angle //同步旋转角度
    }

    private fun bindSurface(surface: Surface, exoPlayer: ExoPlayer) {
        // Hands the renderer's surface to the player on the main dispatcher, whatever thread the
        // frame listener runs on.
        CoroutineScope(Dispatchers.Main).launch {
            exoPlayer.setVideoSurface(surface)
        }
    }

    fun setupCharacter(bean: CameraCanvasBean) {
        // Only one character player exists; later calls, such as replacing the background, reuse
        // it and change nothing here.
        if (exoPlayer == null) {
            exoPlayer = ExoPlayerManager.createPlayer(
                context,
            )
            exoPlayer?.let { player ->
                glTextureView.rotation = bean.videoRotation           //当前角度
                glTextureAlpha = bean.alpha / 255.0f
                // hide player surface until playback starts
                glTextureView.alpha = 0.0f
                player.volume = 1f
                player.addListener(this)
                player.addAnalyticsListener(EventLogger())
                // The source is characterVideoUrl, set earlier through setCharacterVideoUrl, not
                // the bean's videoUrl.
                val url = "${AppUtils.ossPrefix}/${characterVideoUrl}"
                Logger.log("onPlayerError", "addCharacter:$url")
                player.setMediaItem(MediaItem.fromUri(url))
                player.prepare()

                // The chroma key renderer reports its SurfaceTexture; wrapping it in a Surface
                // makes the player decode into the keyed GL pipeline.
                val renderer = ChromaKeyRenderer()
                renderer.setFrameListener { st ->
                    bindSurface(Surface(st), player)
                }
                glTextureView.setEGLContextClientVersion(2)
                glTextureView.isOpaque = false
                glTextureView.setEGLConfigChooser(EGLConfigChooser())
                glTextureView.setRenderer(GLRenderer(renderer))
                // Records the child index before adding, so onLayout can find this view with
                // getChildAt.
                bean.childPosition = childCount
                val lp = generateDefaultLayoutParams()
                lp.width = bean.width
                lp.height = bean.height
                addViewInLayout(glTextureView, -1, lp)
            }
        }
    }

    // Converts only the first elements.size - existing count entries, which are the new ones when
    // new elements are at the front: 5 elements with 3 in addList adds elements[0] and
    // elements[1]. Each new bean is also appended to drawerList with the next newSort.
    fun appendElements(elements: List<ElementBean>, isAddList: Boolean) {
        val beans = mutableListOf<CameraCanvasBean>()
        if (isAddList) {
            for (i in 0..elements.size - addList.size - 1) {
                val bean = toCameraBean(elements[i])
                beans.add(bean)
                addList.add(bean)
                bean.newSort = drawerList.size + 1
                drawerList.add(bean)
            }
        } else {
            for (i in 0..elements.size - programList.size - 1) {
                val bean = toCameraBean(elements[i])
                beans.add(bean)
                programList.add(bean)
                bean.newSort = drawerList.size + 1
                bean.isProgram = true
                drawerList.add(bean)
            }
        }

        if (useAddList) {
            onCameraCanvasListener?.onListChanged(addList)
        } else {
            onCameraCanvasListener?.onListChanged(drawerList)
        }

        loadAddedBeansAsync(beans)
        invalidate()
    }

    /**
     * 停止播放并回到开头
     */
    fun resetAll() {
        // Clears paused so touches work again, rewinds every bean player and the shared character
        // player.
        paused = false
        for (bean in addList) {
            resetBean(bean)
        }
        for (bean in programList) {
            resetBean(bean)
        }
        exoPlayer?.pause()
        exoPlayer?.seekTo(0L)
    }

    /**
     * 设置TextureView视频元素
     */
    fun setupTextureView(bean: CameraCanvasBean) {
        // The TextureView starts with the element's rotation and alpha, and its player loops at
        // the element's volume.
        val textureView = TextureView(context)
        textureView.rotation = bean.videoRotation
        textureView.alpha = bean.alpha / 255.0f
        val player = ExoPlayerManager.createPlayer(
            context,
        )
        player.setVideoTextureView(textureView)
        bean.videoUrl?.let { url ->
            player.setMediaItem(MediaItem.fromUri(url))
        }
        player.repeatMode = Player.REPEAT_MODE_ALL
        player.volume = bean.volume
        player.prepare()

        bean.textureView = textureView
        bean.exoPlayer = player
        // The child index is recorded before adding, for lookup in onLayout.
        bean.childPosition = childCount
        val lp = generateDefaultLayoutParams()
        lp.width = bean.width
        lp.height = bean.height
        addViewInLayout(textureView, -1, lp)
    }

    /**
     * 上移当前位置元素
     */
    fun moveUp(index: Int) {
        // Swaps the element with the one before it. In add mode the two sot values swap; in drawer
        // mode newSort swaps and both source lists are rebuilt from the merged order, each
        // renumbered from 1.
        val list = list
        if (index > 0 && index < list.size) {
            val title = index - 1
            Collections.swap(list, index, title)

            if (useAddList) {
                val textLen = list[index].sot
                list[index].sot = list[title].sot
                list[title].sot = textLen
            } else {
                val newSortTemp = list[index].newSort
                list[index].newSort = list[title].newSort
                list[title].newSort = newSortTemp
                programList.clear()
                addList.clear()
                var index1 = 1
                var index2 = 1
                for (bean in list) {
                    if (bean.isProgram) {
                        bean.sot = index2++
                        programList.add(bean)
                    } else {
                        bean.sot = index1++
                        addList.add(bean)
                    }
                }
            }
            onCameraCanvasListener?.onBeanMoved(title, false)
            onCameraCanvasListener?.onListChanged(list)
            invalidate()
        }
    }

    /**
     * 下移当前位置元素
     */
    fun moveDown(index: Int) {
        // Mirror of moveUp with the following element; the last index has nothing below it and is
        // ignored.
        val list = list
        if (index >= 0 && index + 1 < list.size) {
            val title = index + 1
            Collections.swap(list, index, title)

            if (useAddList) {
                val textLen = list[index].sot
                list[index].sot = list[title].sot
                list[title].sot = textLen
            } else {
                val newSortTemp = list[index].newSort
                list[index].newSort = list[title].newSort
                list[title].newSort = newSortTemp
                programList.clear()
                addList.clear()
                var index1 = 1
                var index2 = 1
                for (bean in list) {
                    if (bean.isProgram) {
                        bean.sot = index2++
                        programList.add(bean)
                    } else {
                        bean.sot = index1++
                        addList.add(bean)
                    }
                }
            }
            onCameraCanvasListener?.onBeanMoved(title, true)
            onCameraCanvasListener?.onListChanged(list)
            invalidate()
        }
    }

    fun seekTo(progress: Int) {
        // progress is a playlist index, i.e. a fragment, and playback starts at its beginning.
        exoPlayer?.seekTo(progress, 0L)
    }

    // Does nothing until setupCharacter has created the shared player. It reloads the fragment
    // playlist, jumps to fragment progress, starts all bean players and plays.
    fun prepare(progress: Int, onCharacterListener: EditViewModel) {
        this.onCharacterListener = onCharacterListener

        val player = exoPlayer
        if (player != null) {
            player.clearMediaItems()
            for (s in characterList) {
                player.addMediaItem(MediaItem.fromUri(s))
            }
            player.prepare()
            player.seekTo(progress, 0L)

            startAll()
            exoPlayer?.play()

            invalidate()
        }
    }

    // Resets the current program beans (releasing any that belong to no fragment) and starts the
    // program beans of fragment index.
    fun switchFragment(index: Int) { //切换剧情
        // Indexes at or past the fragment count are ignored.
        if (index < fragmentBeanList.size) {
            for (bean in programList) resetOrReleaseBean(bean)
            programList.clear()
            programList.addAll(fragmentBeanList[index].programList)
            for (bean in programList) stopBean(bean)
            setDrawerList(true)
            invalidate()
        }
    }

    // 隐藏所有CameraCanvasBean的选中菜单
    fun clearMenus(): Boolean {
        // Reports each element whose menu was open, and notifies and redraws only if at least one
        // was.
        selectedIndex = -1
        val list = list
        var hasMenu = false
        for ((i, bean) in list.withIndex()) {
            if (bean.isShowMenu) {
                onCameraCanvasListener?.onMenuChanged(i, bean, false)
                hasMenu = true
            }
            bean.isShowMenu = false
        }

        if (hasMenu) {
            onCameraCanvasListener?.onListChanged(list)
            invalidate()
            return true
        }
        return false
    }

    // Draws the active list in order, so later entries cover earlier ones, and hidden ones are
    // skipped. Child views are laid out to their rects and drawn here, since super.dispatchDraw is
    // not called; type 2 draws nothing.
    override fun dispatchDraw(canvas: Canvas) {
        val list = list
        for (bean in list) {
            val rect = bean.rect
            if (bean.isHide) continue
            when (bean.type) {
                3 -> {
                    bean.drawable?.let { drawable ->
                        drawable.bounds = rect
                        drawable.draw(canvas)
                    }
                }

                1 -> {
                    bean.textureView?.let { textureView ->
                        if (!rect.isEmpty) textureView.layout(
                            rect.left, rect.top, rect.right, rect.bottom
                        )
                        drawChild(canvas, textureView, drawingTime)
                    }
                }

                4 -> {
                    glTextureView.let { glTextureView ->
                        if (!rect.isEmpty) glTextureView.layout(
                            rect.left, rect.top, rect.right, rect.bottom
                        )
                        drawChild(canvas, glTextureView, drawingTime)
                    }
                }

                else -> continue
            }
        }

        for (bean in list) {
            if (bean.isLock) continue
            // Only the first selected, unlocked element gets its outline and menu icons, then the
            // loop stops.
            if (bean.isShowMenu) {
                canvas.drawRect(bean.rect, borderPaint)
                closeDrawable?.let { drawable ->
                    drawable.bounds = bean.menu.getUpperLeft(drawable) // 左上
                    drawable.draw(canvas)
                }

                // The character element has no copy icon.
                if (bean.type != 4) {
                    copyDrawable?.let { drawable ->
                        drawable.bounds = bean.menu.getUpperRight(drawable) // 右上
                        drawable.draw(canvas)
                    }
                }

                rotateDrawable?.let { drawable ->
                    drawable.bounds = bean.menu.getBottomRight(drawable) // 右下 - 旋转
                    drawable.draw(canvas)
                }
                break
            }
        }

        // The watermark, then the recommended overlay and the draw listener come last, so they
        // cover all elements.
        if (watermarkEnabled) { //绘制水印
            watermarkDrawable?.let { drawable ->
                drawable.bounds = watermarkRect
                drawable.draw(canvas)
            }
        }
        if (showRecommended) { //绘制推荐
            recommendedScenariosDrawable?.bounds = fullRect
            recommendedScenariosDrawable?.draw(canvas)
        }
        onCameraDrawListener?.onDraw(this)
    }

    /**
     * 更换背景
     */
    fun replaceBackground(sceneList: List<ElementBean>, isAddList: Boolean) {
        // The first type 4 entry in sceneList replaces the first type 4 bean in addList; other
        // entries and further matches are ignored.
        outer@ for (element in sceneList) {
            if (element.elementType != 4) continue
            val iterator = addList.listIterator()
            while (iterator.hasNext()) {
                if (iterator.next().type == 4) {
                    iterator.set(toCameraBean(element))
                    // The listener is told only when the caller is in add mode.
                    if (isAddList) {
                        onCameraCanvasListener?.onListChanged(addList)
                    }
                    break@outer
                }
            }
        }
    }

    /**
     * 通知监听器取消选中
     */
    fun clearSelection() {
        onCameraCanvasListener?.onMenuChanged(-1, null, false)
    }

    fun removeElement(id: String, isAddList: Boolean) {
        // In drawer mode the bean is first looked up in drawerList to learn whether it is the
        // character and which source list owns it.
        if (!isAddList) {
            var targetSortIndex = -1
            var targetBean = false
            var drawerSkybox = false
            for (bean in drawerList) {
                if (bean.id == id) {
                    drawerSkybox = bean.type == 4
                    targetBean = bean.isProgram
                    break
                }
            }

            // Removing the character leaves program mode: program beans are reset or released, and
            // the removal then runs on addList.
            val iterator = if (drawerSkybox) {
                useAddList = true
                for (bean in programList) resetOrReleaseBean(bean)
                programList.clear()
                drawerList.clear()
                addList.iterator()
            } else {
                if (targetBean) {
                    programList.iterator()
                } else {
                    addList.iterator()
                }
            }

            var sort = 1
            // Removes the matching bean and renumbers the remaining ones of that list from 1 in
            // the same pass.
            while (iterator.hasNext()) {
                val bean = iterator.next()
                if (bean.id == id) {
                    if (!targetBean) {
                        targetSortIndex = bean.sot
                    }
                    resetOrReleaseBean(bean)
                    iterator.remove()
                    continue
                }
                bean.sot = sort
                sort++
            }

            // Removing a user element shifts program parents at or above its number down by one:
            // with sot 3 removed, parent 3 becomes 2 and parent 5 becomes 4.
            if (!targetBean && targetSortIndex != -1) {
                for (bean in programList) {
                    if (bean.parentIndex >= targetSortIndex) {
                        bean.parentIndex--
                    }
                }
            }

            if (drawerSkybox) {
                onCameraCanvasListener?.onListChanged(addList)
            } else {
                setDrawerList()
                onCameraCanvasListener?.onListChanged(drawerList)
            }
        } else {
            // In add mode only addList is searched, and the bean is released outright.
            val iterator = addList.iterator()
            var sort = 1
            while (iterator.hasNext()) {
                val bean = iterator.next()
                if (bean.id == id) {
                    releaseBean(bean)
                    iterator.remove()
                    continue
                }
                bean.sot = sort
                sort++
            }
            setDrawerList()
            onCameraCanvasListener?.onListChanged(addList)
        }
        invalidate()
    }

    // Returns the angle the next rotateCharacter call would set, without applying it.
    fun getCharacterRotateAngle(): Int {
        val angle = (glTextureView.rotation + 90).let { if (it >= 360f) 0f else it }
        return angle.toInt()
    }

    fun getLocalProportion(): Float = localProportion

    fun getSceneList(): List<CameraCanvasBean> {
        return addList
    }

    fun getSceneSize(): Int {
        return this.addList.size
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        super.onMediaItemTransition(mediaItem, reason)
        when (reason) {
            // Reports the index of the fragment the player advanced to by itself.
            Player.MEDIA_ITEM_TRANSITION_REASON_AUTO -> {
                exoPlayer?.let { player ->
                    onCharacterListener?.onCharacterChanged(player.currentMediaItemIndex.toLong())
                }
            }

            Player.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED -> {
                // prepare replaces the playlist, so the ready flag is cleared until new frames
                // arrive.
                firstFrameRendered = false
            }
        }
    }

    fun clearDrawListener() {
        onCameraDrawListener = null
    }

    override fun onPlayerErrorChanged(error: PlaybackException?) {
        super.onPlayerErrorChanged(error)
        Logger.log("onPlayerError", "onPlayerErrorChanged")
        error?.let { e ->
            Logger.log("onPlayerError", "${e.errorCode}/${e.errorCodeName}")
        }
    }

    // Accepting bean drawables lets their animation callbacks, set in loadMedia, trigger redraws.
    override fun verifyDrawable(who: Drawable): Boolean {
        return super.verifyDrawable(who) || list.any { it.drawable === who }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Leaving the window frees players and views; the view is not set up again after that.
        release()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) { //对特殊视图UI进行定位
        val list = list
        for (bean in list) {
            // Only video (1) and character (4) elements have child views. An element with an empty
            // rect is centred at its measured size, others fill their rect.
            if (bean.type == 1 || bean.type == 4) {
                val child = getChildAt(bean.childPosition)
                if (child == null || child.visibility == GONE) continue
                val rect = bean.rect
                if (rect.isEmpty) {
                    val width = child.measuredWidth
                    val height = child.measuredHeight
                    val left = (getWidth() - width) / 2
                    val top = (getHeight() - height) / 2
                    child.layout(left, top, width + left, height + top)
                } else {
                    child.layout(rect.left, rect.top, rect.right, rect.bottom)
                }
            }
        }
    }

    // Height comes from the spec, or padding plus menuSize when not EXACTLY (capped by an AT_MOST
    // size). Width is always 9:16 of it, ignoring the width spec: 1600 high gives 900 wide.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        if (mode != MeasureSpec.EXACTLY) {
            val h = (paddingTop + menuSize + paddingBottom).toInt()
            height = if (mode == MeasureSpec.AT_MOST) min(h, height) else h
        }
        val width = (height * 0.5625f).toInt()
        setMeasuredDimension(width, height)
        val count = childCount
        for (i in 0..<count) {
            val child = getChildAt(i)
            measureChild(child, width, height)
        }
    }

    // Intercepting every event keeps the child TextureViews from consuming touches meant for
    // editing.
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = true

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val scaleFactor = detector.scaleFactor
        // Per ScaleGestureDetector, returning false makes the detector keep accumulating. As
        // scaleAllowed is false during a pinch, each factor is measured from the pinch start, and
        // the element is only scaled while the focus stays inside it.
        if (scaleFactor == 1.0f) return scaleAllowed
        val list = list
        if (isScaling && scaleIndex < list.size) {
            val bean = list[scaleIndex]
            val cx = detector.focusX.toInt()
            val cy = detector.focusY.toInt()
            if (bean.isContains(cx, cy)) {
                bean.scale(scaleFactor)
                invalidate()
            }
        }
        return scaleAllowed
    }

    // Prefers the element showing its menu, then the topmost element under the focus; a locked
    // candidate refuses the pinch.
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        var index = 0
        val list = list
        for (bean in list) {
            if (bean.isShowMenu && bean.isContains(
                    detector.focusX.toInt(),
                    detector.focusY.toInt(),
                )
            ) {
                if (bean.isLock) return false
                isScaling = true
                scaleIndex = index
                scaleAllowed = false
                Logger.log("onTouchEvent", "ScaleBegin")
                return true
            }
            index++
        }

        for ((i, bean) in list.withIndex().reversed()) {
            if (bean.isContains(detector.focusX.toInt(), detector.focusY.toInt())) {
                if (bean.isLock) return false
                isScaling = true
                scaleIndex = i
                scaleAllowed = false
                Logger.log("onTouchEvent", "ScaleBegin")
                return true
            }
        }
        return false
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        val list = list
        if (isScaling && scaleIndex < list.size) {
            val bean = list[scaleIndex]
            val s = localProportion
            bean.scaleEnd(s)
        }
        // Re-enabling scaleAllowed and stamping the end time make onTouchEvent wait 500 ms before
        // handleTouch runs again.
        scaleAllowed = true
        isScaling = false
        lastScaleEndTime = System.currentTimeMillis()
        onCameraCanvasListener?.onScaleEnd(scaleIndex, localProportion)
        Logger.log("onTouchEvent", "onScaleEnd")
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        localProportion = 1920 / height.toFloat()
        screenScale = height / 1920f
        // The first size maps 1920-space elements to pixels, later sizes rescale by the height
        // ratio: a 960 px view gives 0.5, and a later change to 1200 gives 1.25.
        val scale = if (oldHeight == 0) screenScale else 1f * height / oldHeight
        for (bean in addList) {
            bean.setSizeChanged2(scale)
        }
        for (bean in programList) {
            bean.setSizeChanged2(scale)
        }
        fullRect.set(0, 0, width, height)

        // An empty watermark rect means first layout, so initWatermark places or restores it;
        // otherwise only its position scales and its size stays intrinsic.
        if (watermarkRect.isEmpty) {
            initWatermark(width, height)
        } else {
            watermarkDrawable?.let {
                val width = it.intrinsicWidth
                val height = it.intrinsicHeight
                val x = watermarkRect.left * scale
                val y = watermarkRect.top * scale
                watermarkRect.set(
                    x.toInt(),
                    y.toInt(),
                    (width + x).toInt(),
                    (height + y).toInt()
                )
            }
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (livePower == "3") {
            return false
        }

        if (paused) return false
        // Both detectors see every event; taps select through gestureListener even while
        // handleTouch is skipped.
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)

        if (!scaleDetector.isInProgress || scaleAllowed) {
            if (lastScaleEndTime == 0L) {
                handleTouch(event)
            } else {
                // Within 500 ms of a pinch ending only the position is recorded, so the next
                // move's delta starts from where the finger is.
                if (System.currentTimeMillis() - lastScaleEndTime > 500L) {
                    lastScaleEndTime = 0
                    handleTouch(event)
                } else {
                    val index = event.actionIndex
                    touchX = event.getX(index)
                    touchY = event.getY(index)
                }
            }
        }

        if (event.action == MotionEvent.ACTION_UP) {
            performClick()
        }

        // Every touch is consumed once the guards above pass, so parents never receive it.
        return true
    }

    // An index outside the list reports full opacity, 255.
    fun getAlphaAt(index: Int): Int {
        val list = list
        if (index >= 0 && index < list.size) {
            val bean = list[index]
            return bean.alpha
        }
        return 255
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    fun getBeanAt(index: Int): CameraCanvasBean? {
        val list = list
        if (index >= 0 && index < list.size) {
            return list[index]
        }
        return null
    }

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        Logger.log("onPlayerError", "${error.errorCode}/${error.errorCodeName}")
    }

    fun setCharacterUrl(imageUrl: String) {
        this.characterImageUrl = imageUrl
    }

    // An existing player switches to the new video at once; otherwise the URL waits for
    // setupCharacter.
    fun setCharacterVideoUrl(characterUrl: String) {
        this.characterVideoUrl = characterUrl

        exoPlayer?.let { player ->
            val url = "${AppUtils.ossPrefix}/${characterVideoUrl}"
            Logger.log("onPlayerError", url)
            player.setMediaItem(MediaItem.fromUri(url))
            player.prepare()
        }
    }

    fun setHide(index: Int) {
        val list = list
        if (index >= 0 && index < list.size) {
            val bean = list[index]
            bean.isHide = !bean.isHide
            invalidate()
        }
    }

    // Selects the bean with the layer's id and copies its menu flag, clearing all others;
    // selectedIndex stays -1 if no id matches.
    fun setLayerData(layerDataBean: LayerDataBean) {
        val list = list
        selectedIndex = -1
        for ((i, bean) in list.withIndex()) {
            if (bean.id == layerDataBean.id) {
                selectedIndex = i
                bean.isShowMenu = layerDataBean.isShowMenu
                onCameraCanvasListener?.onMenuChanged(i, bean, bean.isShowMenu)
            } else {
                bean.isShowMenu = false
            }
        }
        invalidate()
    }

    fun setLook(index: Int) {
        val list = list
        if (index >= 0 && index < list.size) {
            val bean = list[index]
            bean.isLock = !bean.isLock
            invalidate()
        }
    }

    fun setOnCameraCanvasListener(onCameraCanvasListener: CameraCanvasListener) {
        this.onCameraCanvasListener = onCameraCanvasListener
    }

    fun setOnCameraDrawListener(onCameraDrawListener: CameraDrawListener) {
        this.onCameraDrawListener = onCameraDrawListener
    }

    fun setRecommendedScenarios(show: Boolean) {
        this.showRecommended = show
        invalidate()
    }

    // Persists the on or off state at once, together with the current position.
    fun setWatermark(enabled: Boolean) {
        watermarkEnabled = enabled
        saveWatermark()
        invalidate()
    }

    fun hideGlTexture() {
        glTextureView.alpha = 0f
    }

    // Converts an element from the 1920 space to view pixels: width 600 and indexX 200 at
    // screenScale 0.5 give 300 wide at x 100. The 1920 values are kept in width1920 and
    // height1920.
    fun toCameraBean(bean: ElementBean): CameraCanvasBean {
        val isCloudspace = bean.materialType == 2

        val w2 = bean.width * screenScale
        val h2 = bean.height * screenScale
        val x = (bean.indexX * screenScale).toInt()
        val y = (bean.indexY * screenScale).toInt()

        val rect = Rect(x, y, (x + w2).toInt(), (y + h2).toInt())
        val canvasBean = CameraCanvasBean(
            rect,
            bean.id,
            bean.sort,
            bean.elementId,
            bean.materialName,
            bean.materialType,
            bean.materialUrl,
            bean.status,
        )

        canvasBean.width1920 = bean.width
        canvasBean.height1920 = bean.height
        canvasBean.widthProportion = w2
        canvasBean.heightProportion = h2

        canvasBean.type = bean.elementType
        canvasBean.isLock = bean.isLock != 0
        canvasBean.isHide = bean.isShow == 0
        canvasBean.isCloudSpace = isCloudspace

        // Opacity 0 to 1 becomes alpha 0 to 255 (0.5 gives 127), volume 0 to 100 becomes 0 to 1,
        // and the angle becomes a RotateDrawable level (90 gives 2500).
        canvasBean.alpha = (bean.opacity * 255).toInt()
        canvasBean.volume = (bean.volume * 0.01f)
        canvasBean.drawableRotation = (bean.angle * 10000) / 360
        canvasBean.videoRotation = bean.angle.toFloat()
        canvasBean.parentIndex = bean.parentIndex

        // An elementId of "0" uses materialUrl as given; any other id prefixes it with
        // AppUtils.ossPrefix.
        val path = if (bean.elementId == "0") bean.materialUrl else "${AppUtils.ossPrefix}/${bean.materialUrl}"

        // Video types get their players and views immediately; images only store the URL for
        // loadMedia.
        when (canvasBean.type) {
            1 -> {
                canvasBean.videoUrl = path
                setupTextureView(canvasBean)
            }

            2 -> {
                canvasBean.videoUrl = path
                setupVideoPlayer(canvasBean)
            }

            3 -> {
                canvasBean.drawableUrl = path
            }

            4 -> {
                canvasBean.drawableUrl = "${AppUtils.ossPrefix}/$characterImageUrl"
                canvasBean.videoUrl = path
                setupCharacter(canvasBean)
            }
        }

        return canvasBean
    }

    // Same conversion as toCameraBean for fragment materials, but never locked or hidden, with
    // status 1. No type 4 setup is done, and setFragments assigns parentIndex afterwards.
    fun materialToCameraBean(bean: MaterialBean): CameraCanvasBean {
        val isCloudspace = bean.materialType == 2

        val w2 = bean.width * screenScale
        val h2 = bean.height * screenScale
        val x = (bean.x * screenScale).toInt()
        val y = (bean.y * screenScale).toInt()

        val rect = Rect(x, y, (x + w2).toInt(), (y + h2).toInt())

        val canvasBean = CameraCanvasBean(
            rect,
            bean.id,
            bean.index,
            bean.elementId,
            bean.materialName,
            bean.materialType,
            bean.file,
            1,
        )

        canvasBean.width1920 = bean.width
        canvasBean.height1920 = bean.height
        canvasBean.widthProportion = w2
        canvasBean.heightProportion = h2

        canvasBean.type = bean.type
        canvasBean.isLock = false
        canvasBean.isHide = false
        canvasBean.isCloudSpace = isCloudspace

        canvasBean.alpha = (bean.opacity * 255).toInt()
        canvasBean.volume = (bean.volume * 0.01f)
        canvasBean.drawableRotation = (bean.rotate * 10000) / 360
        canvasBean.videoRotation = bean.rotate.toFloat()

        val path = if (bean.elementId == "0") bean.file else "${AppUtils.ossPrefix}/${bean.file}"

        when (canvasBean.type) {
            1 -> {
                canvasBean.videoUrl = path
                setupTextureView(canvasBean)
            }

            2 -> {
                canvasBean.videoUrl = path
                setupVideoPlayer(canvasBean)
            }

            3 -> {
                canvasBean.drawableUrl = path
            }
        }

        return canvasBean
    }
}

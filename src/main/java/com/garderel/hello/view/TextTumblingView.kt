/*
 * Shows a list of entries one at a time and rolls them upward; each entry is an optional image
 * followed by one line of text shortened to fit the width. setData URL-decodes each title, pulls
 * an image source and text out of its HTML, shortens the text and loads image bounds off the main
 * thread, then swaps the list in on the main thread. A coroutine loop pauses five seconds, copies
 * the current and next entries' bounds into working rectangles and starts a one-second animator,
 * built once the size is known, that slides both up by the view height. When the animator ends,
 * the index advances, and onDraw wraps it. Detaching cancels the loop and strips the animator's
 * listeners, and attaching again rebuilds both.
 */
package com.garderel.hello.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import file.cache.DrawableDownloader
import com.garderel.hello.R
import com.garderel.hello.bean.main.InformBean
import com.garderel.hello.bean.main.home.TextTumblingBean
import java.io.File
import java.net.URLDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TextTumblingView : View {
    private val itemHeight = resources.getDimension(R.dimen.dp24)
    private val imagePadding = resources.getDimension(R.dimen.dp4)
    private val gap = resources.getDimension(R.dimen.dp8)
    private val textPaint = TextPaint()
    private val items = mutableListOf<TextTumblingBean>()
    /**
     * Parent job of the tumbling loop; cancelChildren on detach stops the loop but leaves this job
     * usable for a restart.
     */
    private val scope = SupervisorJob()
    /**
     * Working copies of the image bounds that the animator shifts, so each entry's own rect keeps
     * its resting position.
     */
    private val currentRect = Rect()
    private val nextRect = Rect()

    private var animating: Boolean = false
    private var currentIndex = 0
    private var baselineY = 0f
    private var animator: ValueAnimator? = null
    /**
     * Current animated value, from 0 up to the view height, subtracted from both text baselines
     * while rolling.
     */
    private var scrollOffset = 0
    private var lastAnimatedValue = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        textPaint.textSize = resources.getDimension(R.dimen.sp12)
        textPaint.color = ContextCompat.getColor(context, R.color.white)
        textPaint.textAlign = Paint.Align.LEFT
        textPaint.isAntiAlias = true
        // 开始动画
        startTumbling()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (height > 0) createAnimator(height)
        // Restarts the loop only when no child is active, so the constructor's loop is not
        // doubled.
        if (scope.children.none { it.isActive }) startTumbling()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scope.cancelChildren()
        animator?.cancel()
        animator?.removeAllUpdateListeners()
        animator?.removeAllListeners()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (items.isEmpty()) return
        // currentIndex grows without bound at each roll end; for example, index 3 with three
        // entries wraps here to the first entry.
        if (currentIndex >= items.size) {
            currentIndex = 0
        }

        // While rolling, the current text sits scrollOffset above its resting baseline and the
        // next one a view height lower; with height 72 and offset 36 they are at baselineY - 36
        // and baselineY + 36.
        if (animating) {
            val currentBean = getItem(currentIndex)
            currentBean.drawable?.apply {
                bounds = currentRect
                draw(canvas)
            }

            // Entries without an image have an empty rect, so their text starts at paddingStart.
            if (currentBean.drawable == null) {
                canvas.drawText(
                    currentBean.omitText, (currentBean.rect.right + paddingStart).toFloat(),
                    baselineY - scrollOffset, textPaint
                )
            } else {
                canvas.drawText(
                    currentBean.omitText, currentBean.rect.right + imagePadding,
                    baselineY - scrollOffset, textPaint
                )
            }

            // After the last entry comes the first, so a single entry rolls into itself.
            val nextBean = getItem(if (currentIndex + 1 < items.size) currentIndex + 1 else 0)
            nextBean.drawable?.apply {
                bounds = nextRect
                draw(canvas)
            }

            if (nextBean.drawable == null) {
                canvas.drawText(
                    nextBean.omitText, (nextBean.rect.right + paddingStart).toFloat(),
                    height + baselineY - scrollOffset, textPaint
                )
            } else {
                canvas.drawText(
                    nextBean.omitText, nextBean.rect.right + imagePadding,
                    height + baselineY - scrollOffset, textPaint
                )
            }
        } else {
            val currentBean = getItem(currentIndex)
            currentBean.drawable?.apply {
                bounds = currentBean.rect
                draw(canvas)
            }

            if (currentBean.drawable == null) {
                canvas.drawText(
                    currentBean.omitText, (currentBean.rect.right + paddingStart).toFloat(),
                    baselineY, textPaint
                )
            } else {
                canvas.drawText(
                    currentBean.omitText, currentBean.rect.right + imagePadding,
                    baselineY, textPaint
                )
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var width = MeasureSpec.getSize(widthMeasureSpec)

        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)

        // Any mode but EXACTLY uses itemHeight plus padding, capped under AT_MOST; for example,
        // zero padding, itemHeight 72 and AT_MOST 50 give 50.
        if (widthMode != MeasureSpec.EXACTLY) {
            val newWidth = paddingStart + itemHeight + paddingEnd
            width = if (widthMode == MeasureSpec.AT_MOST) newWidth.toInt().coerceAtMost(width) else newWidth.toInt()
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            val newHeight = paddingTop + itemHeight + paddingBottom
            height = if (heightMode == MeasureSpec.AT_MOST) newHeight.toInt().coerceAtMost(height) else newHeight.toInt()
        }

        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val fontMetric = textPaint.fontMetrics
        // fontMetrics.top is negative, so this centres the text on h/2; for example, h 72, top -30
        // and bottom 8 give 36 + 11 = 47.
        baselineY = h / 2f - ((fontMetric.top / 2f) + (fontMetric.bottom / 2f))

        createAnimator(h)
    }

    // 创建动画
    private fun createAnimator(height: Int) {
        animator = null
        // The range is the full height, so the next entry travels exactly one view height.
        animator = ValueAnimator.ofInt(0, height)
        animator?.apply {
            duration = 1000L
            addUpdateListener {
                val value = it.animatedValue as Int
                val differValue = value - lastAnimatedValue
                // Only increases move anything, each by its difference from the previous value, so
                // over a roll both rectangles rise by the height in total.
                if (differValue > 0) {
                    currentRect.offset(0, -differValue)
                    nextRect.offset(0, -differValue)

                    scrollOffset = value
                    lastAnimatedValue = value

                    invalidate()
                }
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)

                    // Clearing lastAnimatedValue makes the next roll's differences count from 0.
                    lastAnimatedValue = 0
                    animating = false
                    currentIndex++

                    invalidate()
                }
            })
        }
    }

    /**
     * Past the end this falls back to the first entry; callers first check that items is not
     * empty.
     */
    private fun getItem(index: Int) = when {
        index < items.size -> items[index]
        else -> items[0]
    }

    /**
     * Returns the src of the first self-closing img tag, or an empty string. The +5 skips src= and
     * the quote, and the -1 drops the quote before the next space: for <img src="a.png" /> this
     * gives substring(10, 15), which is a.png.
     */
    private fun extractImageSrc(html: String): String {
        val imgStart = html.indexOf("<img")
        if (imgStart == -1) return ""

        var imgEnd = html.indexOf("/>", imgStart)
        if (imgEnd == -1) return ""
        if (imgEnd < imgStart) return ""
        imgEnd += 2

        val imgTag = html.substring(imgStart, imgEnd)

        var srcStart = imgTag.indexOf("src=")
        if (srcStart == -1) return ""
        srcStart += 5

        var srcEnd = imgTag.indexOf(" ", srcStart)
        if (srcEnd == -1) return ""
        srcEnd -= 1

        return imgTag.substring(srcStart, srcEnd)
    }

    // <strong>SRC</strong></p>
    // <p>SRC<xxx</p>
    private fun extractTitle(html: String): String {
        // With a strong tag, returns its inner text (8 is the length of <strong>). Otherwise it
        // takes the text between the last > and the final </p>, or, if that is empty, the text
        // after the first <p>: <p>Hi<br/></p> gives Hi.
        return when {
            html.contains("<strong>") -> {
                val start = html.indexOf("<strong>")
                if (start == -1) return ""

                val end = html.indexOf("</strong>", start + 8)
                if (end == -1) return ""

                html.substring(start + 8, end)
            }

            else -> {
                var start = html.lastIndexOf("</p>")
                if (start == -1) return ""

                var lastMark = html.lastIndexOf(">", start) + 1
                if (lastMark == -1) return ""

                var title = html.substring(lastMark, start)
                if (title.isEmpty()) {
                    start = html.indexOf("<p>") + 3
                    if (start == -1) return ""
                    lastMark = html.indexOf("<", start)
                    if (lastMark == -1) return ""

                    title = html.substring(start, lastMark)
                }

                title
            }
        }
    }

    fun setData(data: List<InformBean>) {
        // This runs in its own scope on Dispatchers.Default, not in scope, so detaching does not
        // stop it.
        CoroutineScope(Dispatchers.Default).launch {
            val newItems = mutableListOf<TextTumblingBean>()

            data.forEach { bean ->
                val title = URLDecoder.decode(bean.title, "UTF-8")
                val imageSrc = extractImageSrc(title)
                val text = extractTitle(title)
                val item = TextTumblingBean(imageSrc, text)

                if (imageSrc.isEmpty()) {
                    // 没有图片的绘制需要预先判断文本内容是否需要省略处理
                    val omitTextWidth = textPaint.measureText("...")
                    // width is read at call time; before layout it is 0, free is negative and the
                    // loop empties the text, leaving only the ellipsis.
                    val free = width - omitTextWidth - paddingStart - paddingEnd

                    var omitText = text
                    val titleTextWidth = textPaint.measureText(omitText)
                    if (titleTextWidth > free) {
                        // Drops characters until the text is narrower than free: with free 100 and
                        // 12 per character, 9 characters (108) are cut to 8 (96).
                        while (omitText.isNotEmpty() && textPaint.measureText(omitText) >= free) {
                            omitText = omitText.substring(0, omitText.length - 1)
                        }
                        omitText = "$omitText..."
                    }
                    item.omitText = omitText
                } else {
                    // Images load one at a time, and the list is published only after all of them
                    // are done.
                    prepareItemAsync(item)
                }

                newItems.add(item)
            }

            // items is replaced on the main thread, where onDraw and the loop read it.
            withContext(Dispatchers.Main) {
                items.clear()
                items.addAll(newItems)
                invalidate()
            }

            cancel()
        }
    }

    private suspend fun prepareItemAsync(item: TextTumblingBean) {
        // 是否缓存
        val drawableCache = when {
            // A value not starting with http is a local path; a null download result leaves the
            // entry with an empty rect and no image.
            !item.image.startsWith("http") -> File(item.image)
            else -> DrawableDownloader.download(item.image)
        }
        if (drawableCache != null) {
            val drawable = BitmapDrawable(resources, drawableCache.absolutePath)
            item.drawable = drawable

            // Scales the image to height minus gap, inset by imagePadding; for example, height 72,
            // gap 16, padding 8 and a 224 by 112 image give scale 0.5 and bounds from 8 to 64 with
            // a width of 112.
            val scale = (height - gap) / drawable.intrinsicHeight
            val left = paddingStart
            val top = imagePadding.toInt()
            val right = (left + drawable.intrinsicWidth * scale).toInt()
            val bottom = (height - imagePadding).toInt()
            item.rect.set(left, top, right, bottom)
        }

        // 省略号的宽度
        val omitTextWidth = textPaint.measureText("...")
            // 自身的宽度
            val currentWidth = item.rect.right - item.rect.left
            // 剩余宽度（自身、padding、省略号）
            val free = width - omitTextWidth - paddingStart - paddingEnd - currentWidth - imagePadding

            // This is the same shortening, but free also takes off the image width and
            // imagePadding.
            var omitText = item.text
            val titleTextWidth = textPaint.measureText(omitText)
            if (titleTextWidth > free) {
                while (omitText.isNotEmpty() && textPaint.measureText(omitText) >= free) {
                    omitText = omitText.substring(0, omitText.length - 1)
                }
                omitText = "$omitText..."
            }
            item.omitText = omitText
    }

    private fun startTumbling() {
        // Runs on the main thread as a child of scope, so detaching ends it at the delay.
        CoroutineScope(scope).launch(Dispatchers.Main) {
            // 停留时间
            while (isActive) {
                delay(5000L)

                if (items.isNotEmpty()) {
                    val currentItem = getItem(currentIndex)
                    animating = true
                    // Copies the bounds so that only the working rectangle moves.
                    currentRect.set(currentItem.rect)

                    val nextItem = getItem(if (currentIndex + 1< items.size) currentIndex + 1 else 0)
                    // An image is placed gap below its resting bottom; after rising one height,
                    // its top is rect.bottom + gap - height, which is gap - imagePadding.
                    if (nextItem.rect.isEmpty) {
                        nextRect.set(nextItem.rect)
                    } else {
                        val topValue = nextItem.rect.bottom + gap
                        val bottomValue = nextItem.rect.bottom - nextItem.rect.top + topValue
                        nextRect.set(
                            nextItem.rect.left, topValue.toInt(),
                            nextItem.rect.right, bottomValue.toInt()
                        )
                    }

                    // ValueAnimator must be started on a Looper thread, so this runs on the main
                    // thread.
                    withContext(Dispatchers.Main) {
                        // Before any size is set, animator is null and nothing rolls.
                        animator?.start()
                    }
                }
            }
        }
    }

}

/*
 * Shows banners in a full-size ViewPager2 child and draws page indicators over its bottom-right
 * corner. A ValueAnimator acts as a repeating 5-second timer while the view is attached, and each
 * repeat moves the pager to the next page, wrapping to the first. Swipes and automatic scrolls
 * both reach currentPage through PageChangeListener, which only commits the new page once
 * scrolling is idle. dispatchDraw reads currentPage to highlight one indicator, and onSizeChanged
 * must run first to place the indicators. Item clicks from BannerAdapter are passed on to the
 * listener set through setOnItemClickListener.
 */
package com.garderel.hello.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import baseadapter.BaseQuickAdapter.OnItemClickListener
import com.garderel.hello.R
import com.garderel.hello.bean.main.home.Banner
import com.garderel.hello.ui.main.adapter.BannerAdapter

/**
 * 轮播图
 */
class CarouselPicturesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
) {

    /**
     * Created in code rather than inflated; init adds it as a full-size child so the indicators
     * drawn in dispatchDraw sit on top of it.
     */
    private val viewPager = ViewPager2(this.context)

    private val banners = mutableListOf<Banner>()

    private val adapter = BannerAdapter(R.layout.item_carousel, banners)

    /**
     * Its int values are never read, so it only supplies timing: with the duration and infinite
     * repeat from setupAutoScroll, onAnimationRepeat fires every 5 seconds.
     */
    private val animator by lazy { ValueAnimator.ofInt(0, 5000) }

    private val indicatorPaint = Paint()
    private val indicatorRect = RectF()

    /**
     * Placeholder until onSizeChanged sets it to half of dp3, which makes the dot diameter equal
     * the active bar's height.
     */
    private var indicatorRadius = 1.5f

    /**
     * Shared by the swipe callback and the auto-scroll timer, so automatic scrolling continues
     * from whichever page the user swiped to.
     */
    private var currentPage = 0

    private var indicatorX = 0f
    private var indicatorY = 0f

    // 轮播图页面改变监听器
    inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {
        /**
         * Holds the latest selected page until the scroll settles, so the highlighted indicator
         * does not jump partway through a swipe.
         */
        private var lastPosition = 0

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                currentPage = lastPosition
                invalidate()
            }
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            lastPosition = position
        }
    }

    init {
        indicatorPaint.setStyle(Paint.Style.FILL)
        indicatorPaint.setStrokeCap(Paint.Cap.ROUND)
        indicatorPaint.setAntiAlias(true)
        viewPager.let {
            it.adapter = adapter
            it.registerOnPageChangeCallback(PageChangeListener())
        }
        // view!! throws if the adapter reports a click with a null view; clicks are ignored until
        // a listener is set.
        adapter.setOnItemClickListener { view, position ->
            itemClickListener?.onItemClick(view!!, position)
        }
        val layoutParams = generateDefaultLayoutParams()
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        // addViewInLayout attaches the child without requesting another layout pass, and index -1
        // appends it.
        addViewInLayout(viewPager, -1, layoutParams)
        // Only configures the animator; it is started in onAttachedToWindow.
        setupAutoScroll()
    }

    /**
     * Overrides dispatchDraw instead of onDraw so the indicators are painted after the ViewPager2
     * child and stay on top of it.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (banners.size > 0) {
            var x = indicatorX
            // 从最后一个指示器开始向左绘制
            val iterator = banners.listIterator(banners.size)
            while (iterator.hasPrevious()) {
                iterator.previous()
                // After previous(), previousIndex() is one less than the index of the element just
                // returned, so adding 1 gives that element's index; with 3 banners the first pass
                // gives 2.
                val position = iterator.previousIndex() + 1
                var offsetX = resources.getDimension(R.dimen.dp6)

                if (currentPage == position) {
                    indicatorPaint.setColor(
                        ContextCompat.getColor(
                            context,
                            R.color.white
                        )
                    )
                    // The active indicator is a bar dp10 wide and dp3 tall, with its right edge at
                    // x and its bottom at indicatorY.
                    val top = indicatorY - resources.getDimension(R.dimen.dp3)
                    val left = x - resources.getDimension(R.dimen.dp10)
                    indicatorRect.set(left, top, x, indicatorY)
                    canvas.drawRoundRect(indicatorRect, indicatorRadius, indicatorRadius, indicatorPaint)
                    // A step of dp13 is the bar width dp10 plus a dp3 gap. The dp6 step for a dot
                    // is its dp3 diameter plus the same gap.
                    offsetX = resources.getDimension(R.dimen.dp13)
                } else {
                    indicatorPaint.setColor(
                        ContextCompat.getColor(
                            context,
                            R.color.indicator_grey
                        )
                    )
                    // The center is shifted by the radius so the dot's right and bottom edges line
                    // up with x and indicatorY, as the bar's do.
                    canvas.drawCircle(x - indicatorRadius, indicatorY - indicatorRadius, indicatorRadius, indicatorPaint)
                }
                x -= offsetX
            }
        }
    }

    fun setupAutoScroll() {
        animator.setDuration(5000)
        animator.repeatCount = ValueAnimator.INFINITE
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationRepeat(animation: Animator) {
                super.onAnimationRepeat(animation)
                if (banners.isNotEmpty()) {
                    // For example, with 3 banners a move from page 2 goes to 3, which wraps to 0.
                    currentPage++
                    if (currentPage >= banners.size) {
                        currentPage = 0
                    }
                    // When the scroll settles, PageChangeListener writes the page back into
                    // currentPage and redraws the indicators.
                    viewPager.setCurrentItem(currentPage)
                }
            }
        })
    }

    fun getBanner(position: Int): Banner {
        return banners[position]
    }

    /**
     * The indicators are counted from banners, the list the adapter was built with, not from data
     * directly.
     */
    fun submitBanners(data: List<Banner>) {
        adapter.setNewData(data)
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator.cancel()
    }

    override fun onSizeChanged(width: Int, height: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(width, height, oldw, oldh)
        // For example, at a density where dp10 is 30px, a 1080px-wide view puts the right edge of
        // the rightmost indicator at 1050.
        indicatorX = width - resources.getDimension(R.dimen.dp10)
        indicatorY = height - resources.getDimension(R.dimen.dp10)
        indicatorRadius = resources.getDimension(R.dimen.dp3) / 2
    }

    private var itemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

}

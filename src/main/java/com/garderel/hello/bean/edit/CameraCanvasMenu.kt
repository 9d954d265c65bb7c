/*
 * Places and caches the hit areas of four buttons, each centred on one corner of the element's
 * rectangle, and answers touch tests against them. Each getter creates its Rect on first call and
 * overwrites that same object later, so a returned Rect changes on the next call. A hit test
 * returns false until its getter has run, then uses the position from that getter's latest call.
 */
package com.garderel.hello.bean.edit

import android.graphics.Rect
import android.graphics.drawable.Drawable

data class CameraCanvasMenu(private val rect: Rect) {

    /**
     * Set only by getUpperLeft and read by isCloseContain.
     */
    private var closeRect: Rect? = null

    /**
     * Set only by getBottomRight and read by isRotateContain.
     */
    private var rotateRect: Rect? = null

    /**
     * Set only by getUpperRight and read by isCopyContain.
     */
    private var copyRect: Rect? = null

    /**
     * Set only by getBottomLeft and read by isFlipHorizontalContain.
     */
    private var flipHorizontalRect: Rect? = null


    /**
     * 求出按钮的尺寸
     */
    private fun getMenuRect(drawable: Drawable, cx: Int, cy: Int): Rect {
        val rect = Rect()
        setMenuRect(drawable, rect, cx, cy)
        return rect


    }

    private fun setMenuRect(drawable: Drawable, rect: Rect, cx: Int, cy: Int) {
        val dw = drawable.intrinsicWidth
        val dh = drawable.intrinsicHeight
        // Integer halving: a 45-pixel drawable at cx 100 spans 78 to 123, so odd sizes sit one
        // pixel past the centre.
        val l = cx - (dw / 2)
        val t = cy - (dh / 2)
        rect.set(l, t, l + dw, t + dh)
    }


    /**
     * 左下角
     */
    fun getBottomLeft(drawable: Drawable): Rect {
        val cx = rect.left
        val cy = rect.bottom

        // setMenuRect returns Unit, which is non-null, so the run block only executes when the
        // field is still null, and the assertion below cannot fail.
        flipHorizontalRect?.let {
            setMenuRect(drawable, it, cx, cy)
        } ?: kotlin.run {
            flipHorizontalRect = getMenuRect(drawable, cx, cy)
        }
        return flipHorizontalRect!!


    }


    /**
     *  右下角
     */
    fun getBottomRight(drawable: Drawable): Rect {
        val cx = rect.right
        val cy = rect.bottom

        rotateRect?.let {
            setMenuRect(drawable, it, cx, cy)
        } ?: kotlin.run {
            rotateRect = getMenuRect(drawable, cx, cy)
        }
        return rotateRect!!

    }

    /**
     * 左上角
     */
    fun getUpperLeft(drawable: Drawable): Rect {
        val cx = rect.left
        val cy = rect.top

        closeRect?.let {
            setMenuRect(drawable, it, cx, cy)
        } ?: kotlin.run {
            closeRect = getMenuRect(drawable, cx, cy)
        }

        return closeRect!!

    }

    /**
     * 右上角
     */
    fun getUpperRight(drawable: Drawable): Rect {
        val cx = rect.right
        val cy = rect.top
        copyRect?.let {
            setMenuRect(drawable, it, cx, cy)
        } ?: kotlin.run {
            copyRect = getMenuRect(drawable, cx, cy)
        }

        return copyRect!!


    }


    /**
     * 判断命中
     */
    fun isCloseContain(x: Int, y: Int): Boolean {
        closeRect?.let {
            return it.contains(x, y)
        }
        return false
    }

    /**
     * 判断命中
     */
    fun isCopyContain(x: Int, y: Int): Boolean {
        copyRect?.let {
            return it.contains(x, y)
        }
        return false
    }

    fun isFlipHorizontalContain(x: Int, y: Int): Boolean {

        flipHorizontalRect?.let {
            return it.contains(x, y)
        }
        return false

    }

    fun isRotateContain(x: Int, y: Int): Boolean {
        rotateRect?.let {
            return it.contains(x, y)
        }
        return false

    }


}

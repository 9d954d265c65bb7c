/*
 * Mutable options for loading one image: placeholder and error images, each given as a bitmap or a
 * resource id, plus image address, corner radius, crop mode and background gravity.
 */
package com.garderel.hello.bean.constant

import android.graphics.Bitmap
import android.view.Gravity

class L3CacheBean {
    /**
     *占位符图片 和id 只需要设置一种
     *
     */
    var placeholderBitmap: Bitmap? = null
    var placeholderId = 0

    /**
     *加载失败
     */
    var errorBitmap: Bitmap? = null
    var errorId = 0

    /**
     *图片主体
     */
    var imageUrl = ""

    /**
     *圆角弧度
     */
    var cornerRadius = 0f

    /**
     * background 切割方法
     */
    var cropType = 0

    var backgroundGravity = Gravity.FILL
}

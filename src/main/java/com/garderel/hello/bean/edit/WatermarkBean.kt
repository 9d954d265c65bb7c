/*
 * Pairs an integer rectangle and a float rectangle with a mutable flag.
 */
package com.garderel.hello.bean.edit

import android.graphics.Rect
import android.graphics.RectF

data class WatermarkBean(
    val watermarkRect: Rect,
    val watermarkRect1080: RectF,
    var isWatermark: Boolean,
) {
}

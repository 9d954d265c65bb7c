/*
 * Holds one cloud video with selection state, list position and display details filled in later.
 */
package com.garderel.hello.bean.materials

import android.graphics.Bitmap

data class CloudVideoBean(
    val id: String,
    val url: String,
    val materialId: String,
    val materialName: String,
    val status: Int,
    var isCheck: Boolean = false,
    var position: Int = -1,
) {
    /**
     * Body properties are left out of equals, hashCode and copy.
     */
    var durationStr: String = ""    // 当前视频时长
    var bitmap: Bitmap? = null
    var width: Int = 720          // 宽度默认720，可根据实际视频的宽 赋值
    var height: Int = 1280        // 高默认1280，可根据视频的高 赋值
}

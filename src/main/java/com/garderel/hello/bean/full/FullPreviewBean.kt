/*
 * Describes one preview item placed by a Rect, holding its media source, rotation, opacity and
 * attached player or drawable. Only rect takes part in equals, hashCode and copy, so the mutable
 * settings are neither compared nor copied.
 */
package com.garderel.hello.bean.full

import android.graphics.Rect
import android.graphics.drawable.RotateDrawable
import android.net.Uri
import android.view.TextureView
import androidx.media3.exoplayer.ExoPlayer

/**
 * 基础预览数据
 */
data class FullPreviewBean(
    val rect: Rect,
) {
    var isHide = false//父层级是否处于隐藏状态

    var parentIndex = -1//父层级索引

    var sot = 1

    var type = 3//素材类型

    var videoRotation = 0F//视频角度

    var alpha = 255//不透明度

    var videoUrl: Uri? = null//视频、GIF地址

    var drawableUrl: String = ""//图片地址

    var width1920 = 0//设置的视频分辨率宽度

    var height1920 = 0//设置的视频分辨率高度

    var widthProportion = 0F

    var heightProportion = 0F

    var drawableRotation = 0//图片旋转角度

    var textureView: TextureView? = null

    var exoPlayer: ExoPlayer? = null//exoPlayer播放器

    var drawable: RotateDrawable? = null//图片

    var childPosition: Int = 0//子集点击位置

    var isProgram: Boolean = false//判断是否是节目单

    //自定义获取图片宽度及高度
    val width: Int
        get() = rect.right - rect.left

    /**
     * Taken from the rect on each read, so top 100 and bottom 400 give 300.
     */
    val height: Int
        get() = rect.bottom - rect.top
}

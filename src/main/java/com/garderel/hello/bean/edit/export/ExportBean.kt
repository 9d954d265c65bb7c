package com.garderel.hello.bean.edit.export

import android.graphics.drawable.Drawable
import androidx.media3.exoplayer.ExoPlayer

/**
 * @Description: 各种素材的属性
 */
data class ExportBean(
    val id: String,//图层ID
    val type: Int, //素材类型（图片：0，gif：1，视频：2，音频: 3）
    val url: String,//路径
    val x: Int,       // x坐标
    val y: Int,       // y坐标
    val width: Int,   // 宽度
    val height: Int,  // 高度
    val rotate: Int,  //旋转
    val volume: Float,//音量
    val alpha: Float //透明度
) {
    /**
     * These body properties sit outside the data-class constructor, so equals, hashCode, toString
     * and copy ignore them, and copy() resets them to defaults.
     */
    var sot: Int = 1//图层层级 从底层开始计算，最底层是1
    var drawable: Drawable? = null//图片资源
    var fragmentIndex: Int = 0//片段的其中之一
    var exoPlayer: ExoPlayer? = null//音视频的播放器
    var isProgram:Boolean = false //是不是程序图层
    var parentIndex:Int = -1//父类的程序图层索引 -1 代表无
    var sourceId:Int = -1//0 是普通图层，1-9是程序图层索引

}

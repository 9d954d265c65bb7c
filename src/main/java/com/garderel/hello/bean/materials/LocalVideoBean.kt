package com.garderel.hello.bean.materials

import android.net.Uri

/**
 * durationStr keeps the duration as text, and isCheck and position are var so selection can be
 * updated in place.
 */
data class LocalVideoBean(
    //id
    val id: Long,
    //uri
    val contentUri: Uri,
    //file Name 文件名称
    val displayName: String,
    //路径
    val path: String,
    //时长
    val durationStr: String,
    //宽
    val width: Int,
    //高
    val height: Int,
    //是否选中
    var isCheck: Boolean = false,
    //记录该视频选中时的状态，即position
    //position = -1则标识未记录选中位置
    var position: Int = -1
)

package com.garderel.hello.bean.materials

import android.net.Uri

/**
 * isCheck and position are var so selection can be updated in place.
 */
data class LocalImagesBean(
    //id
    val id: Long,
    val displayName: String,
    //路径
    val path: String,
    //uri
    val contentUri: Uri,
    //宽
    val width: Int,
    //高
    val height: Int,
    //是否选中
    var isCheck: Boolean = false,

    //记录该图片选中时的状态，即position
    //position = -1则标识未记录选中位置
    var position: Int = -1
)

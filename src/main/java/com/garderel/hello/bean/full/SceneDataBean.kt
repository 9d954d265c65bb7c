package com.garderel.hello.bean.full

import com.garderel.hello.bean.edit.MaterialBean

/**
 * 场景数据
 */
data class SceneDataBean(
    val id: String,//场景ID
    val name: String,//场景名称
    val direction: Int,//横/竖屏
    val material: MutableList<MaterialBean>?//素材列表
)

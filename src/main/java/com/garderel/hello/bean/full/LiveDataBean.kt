package com.garderel.hello.bean.full

/**
 * 场景数据
 */
data class LiveDataBean(
    val scene: SceneDataBean,
    val fragment: MutableList<VoiceBean>
)

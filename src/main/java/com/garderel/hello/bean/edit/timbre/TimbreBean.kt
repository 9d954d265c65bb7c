package com.garderel.hello.bean.edit.timbre

/**
 * 音色库数据模型，用于存储音色相关的信息
 */
data class TimbreBean(
    val id: String, // 音色 ID
    val voiceName: String, // 音色名称
    val voiceType: String, // 音色类型
    val iconUrl: String, // 音色图标地址
    val previewUrl: String, // 音色预览 URL
    val vip: Int, // 是否vip音色
    val isCustomized: Boolean
)

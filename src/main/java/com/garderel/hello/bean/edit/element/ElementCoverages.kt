package com.garderel.hello.bean.edit.element

/**
 * 图文覆盖信息
 * @param id 元素id
 * @param relevancyId 关联id
 * @param coverageType 覆盖类型1图文2音频
 * @param elementId 素材id
 * @param elementType 素材类型
 * @param coverUrl 封面地址（图文）
 * @param sort 图文层级
 * @param width 图文宽度
 * @param height  图文高度
 * @param indexX X坐标（图文）
 * @param indexY Y坐标（图文）
 * @param isLock 是否锁定1是0否
 * @param isShow 是否显示1是0否
 * @param angle 旋转角度（图文）
 * @param opacity 不透明度（图文）
 * @param voiceText 音频对应文字（音频）
 * @param volume 音量（音频）
 * @param materialName 素材字体名称
 * @param materialType 素材字体类型1默认音色0用户音色
 * @param materialUrl 素材字体地址
 * */
data class ElementCoverages constructor(
    val id: String,
    val relevancyId: String,
    val coverageType: Int,
    val elementId: String,
    val elementType: Int,
    val coverUrl: String,
    val sort: Int,
    val width: Int,
    val height: Int,
    val indexX: Int,
    val indexY: Int,
    val isLock: Int,
    val isShow: Int,
    val angle: Int,
    val opacity: Float,
    val voiceText: String,
    val volume: Int,
    val materialName: String,
    val materialType: Int,
    val materialUrl: String
)

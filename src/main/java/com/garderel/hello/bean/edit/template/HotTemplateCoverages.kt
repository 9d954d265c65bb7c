/*
 * Immutable record of one element placed on a template, with its position, size, angle, opacity,
 * volume and material fields.
 */
package com.garderel.hello.bean.edit.template

/**
 * isLock and isShow are typed as Int rather than Boolean.
 */
data class HotTemplateCoverages(
    val id: String,
    val elementId: String,
    val elementType: Int,
    val coverUrl: String,
    val sot: Int,
    val width: Int,
    val height: Int,
    val indexX: Int,
    val indexY: Int,
    val isLock: Int,
    val isShow: Int,
    val angle: Int,
    val opacity: Float,
    val volume: Int,
    val templateId: String,
    val materialName: String,
    val materialUrl: String
)

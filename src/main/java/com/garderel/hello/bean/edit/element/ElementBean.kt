/*
 * Holds one immutable record of an element's size, position, angle, opacity, volume, material and
 * scene references, with every field non-null and required.
 */
package com.garderel.hello.bean.edit.element

/**
 * Generated equals and copy use all 23 properties, and isLock and isShow are Int values rather
 * than Boolean.
 */
data class ElementBean(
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

    val materialUrl: String,

    val parentIndex: Int,

    val sceneId: String,

    val status: Int
    )

/*
 * Immutable record of one placed material: identifiers, file, voice text, layout box, opacity,
 * rotation, volume and status, compared field by field as a data class.
 */
package com.garderel.hello.bean.edit

data class MaterialBean(
    val id: String,
    val relevancyId: String,
    val coverageType: Int,
    val elementId: String,
    val type: Int,
    val materialType: Int,
    val materialName: String,
    val file: String,
    val voiceText: String,
    val visable: Boolean,
    val index: Int,
    val opacity: Float,
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
    val rotate: Int,
    val volume: Int,
    val parentIndex: Int,
    val sceneId: String,
    val status: Int
)

/*
 * Immutable record of one voice entry, tying its content, program and scene ids to a file, text,
 * ordering index and MaterialBean list.
 */
package com.garderel.hello.bean.full

import com.garderel.hello.bean.edit.MaterialBean

data class VoiceBean(
    val id: String,
    val contentId: String,
    val programId: Int,
    val sceneId: String,
    val sceneName: String,
    val landscape: Boolean,
    val name: String,
    val type: Int,
    val file: String,
    val text: String,
    val fragmentId: Int,
    val flag: Int,
    val index: Int,
    val status: Int,
    val material: List<MaterialBean>
)

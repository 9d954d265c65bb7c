/*
 * Holds one content fragment of a live session as a data record, with its scene and fragment
 * details and a list of elements.
 */
package com.garderel.hello.bean.edit.live

import com.garderel.hello.bean.edit.element.ElementBean

/**
 * Only sort is a var, so a fragment's position can change in place, and equals and hashCode
 * include it.
 */
data class LiveContentBean(
    val contentId: String,
    val contentUrl: String,
    val copywritingId: String,
    val direction: Int,
    val fragmentFlag: Int,
    val fragmentId: String,
    val fragmentName: String,
    val fragmentType: Int,
    val id: String,
    val liveId: String,
    val programId: String,
    val sceneId: String,
    val sceneName: String,
    var sort: Int,
    val status: Int,
    val elementCoverages: List<ElementBean>
)

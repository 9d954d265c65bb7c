/*
 * Immutable value holder for a scene, with its identifiers, name, string sort key, integer
 * direction and list of element coverages.
 */
package com.garderel.hello.bean.edit

import com.garderel.hello.bean.edit.element.ElementCoverages

data class SceneBean(
    val direction: Int,
    val id: String,
    val liveId: String,
    val sceneName: String,
    val sort: String,
    val teamId: String,
    val userId: String,
    val elementCoverages: List<ElementCoverages>,
) {

}

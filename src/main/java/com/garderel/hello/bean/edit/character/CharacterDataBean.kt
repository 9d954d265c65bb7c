/*
 * Immutable actor entry with name, thumbnail, vip level and a customized flag.
 */
package com.garderel.hello.bean.edit.character

data class CharacterDataBean(
    val id: String,
    val type: String,
    val actorName: String,
    val actorThumbnail: String,
    val vip: Int,
    val isCustomized: Boolean,
) {

}

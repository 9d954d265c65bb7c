/*
 * Immutable actor record whose generated members cover only the constructor properties.
 */
package com.garderel.hello.bean.edit.character

data class CharacterBean(
    val actorAvatar: String,
    val actorDemoUrl: String,
    val actorDemoUrlTwo: String,
    val actorGender: String,
    val actorName: String,
    val actorThumbnail: String,
    val custom: Int,
    val id: String,
    val materialId: String,
    val sort: Int,
    val status: Int,
    val thirdUid: String,
    val type: String,
    val videoType: Int,
    val vip: Int,
) {
    /**
     * h and w are declared in the body, so equals, hashCode, copy and toString ignore them, and
     * copies reset them to 0.
     */
    var h = 0
    var w = 0
}

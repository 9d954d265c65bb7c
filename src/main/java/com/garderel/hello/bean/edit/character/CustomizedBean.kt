/*
 * Holds one immutable record of a character's actor names, thumbnails, demo URLs, type, sort and
 * status values, with every field non-null and required.
 */
package com.garderel.hello.bean.edit.character

/**
 * Generated equals, hashCode and copy use all nineteen properties.
 */
data class CustomizedBean(
    val id: String,

    val thirdUid: String,

    val thirdActorName: String,

    val thirdActorThumbnail: String,

    val thirdActorGender: String,

    val actorName: String,

    val actorDemoUrl: String,

    val actorDemoUrlTwo: String,

    val actorThumbnail: String,

    val actorAvatar: String,

    val materialId: String,

    val videoType: Int,

    val sort: Int,

    val status: Int,

    val custom: Int,

    val ownUserId: Int,

    val ownTeamId: String,

    val middleThumbnail: String,

    val smallThumbnail: String
)

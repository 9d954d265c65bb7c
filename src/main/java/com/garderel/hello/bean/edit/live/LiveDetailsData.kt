/*
 * Carries the details of one live session as a read-only data record, including its owner, image,
 * cover and attached personnel.
 */
package com.garderel.hello.bean.edit.live

/**
 * Every field is a val, so changes need copy(), and equality compares all fields, including the
 * personnel list.
 */
data class LiveDetailsData(
    val id: String,
    val teamId: String,
    val shareUser: Int,
    val userId: String,
    val sceneId: String,
    val imageId: String,
    val imageUrl: String,
    val imageAvatar: String,
    val imageName: String,
    val voiceCode: String,
    val liveName: String,
    val coverUrl: String,
    val coverDirection: String,
    val createTime: String,
    val liveType: Int,
    val isAdmin: Int,
    val status: Int,
    val liveDescribe: String,
    val power: String,
    val createUser: String,
    val liveProjectPersonnelVOS: List<LiveProjectPersonnelVOS>
)

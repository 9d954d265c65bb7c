/*
 * Holds one live entry as non-null fields: cover, image and voice strings, integer admin, type and
 * status codes, and a personnel list.
 */
package com.garderel.hello.bean.main.home

import com.garderel.hello.bean.edit.live.LiveProjectPersonnelVOS

/**
 * Equality, hashCode and copy cover all nineteen constructor properties, including the personnel
 * list.
 */
data class LiveRecords(
    val coverDirection: String,
    val coverUrl: String,
    val createTime: String,
    val id: String,
    val createUser: String, // 创建人user
    val imageId: String,
    val imageName: String,
    val imageAvatar: String,
    val imageUrl: String,
    val voiceCode: String,
    val isAdmin: Int,
    val liveDescribe: String,
    val liveName: String,
    val liveType: Int,
    val sceneId: String,
    val status: Int,
    val teamId: String,
    val userId: String,
    val liveProjectPersonnelVOS: List<LiveProjectPersonnelVOS>
)

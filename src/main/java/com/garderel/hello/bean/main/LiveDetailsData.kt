/*
 * Holds the details of one live entry, with its personnel as a nested list.
 */
package com.garderel.hello.bean.main

import com.garderel.hello.bean.edit.live.LiveProjectPersonnelVOS

/**
 * Every property is non-null and read-only, so changes go through copy, and equality compares all
 * fields, the list element by element.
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
    val liveProjectPersonnelVOS: List<LiveProjectPersonnelVOS>
)

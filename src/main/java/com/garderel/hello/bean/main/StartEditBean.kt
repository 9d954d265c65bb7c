/*
 * Read-only data class grouping live, user, scene and image identifiers with a power string.
 */
package com.garderel.hello.bean.main

data class StartEditBean(
    val isAdmin: Int,
    val power: String,
    val liveType: Int,
    val liveId: String,
    val liveName: String,
    val userAvatar: String,
    val userName: String,
    val sceneId: String,
    val imageId: String,
    val imageUrl: String,
    val voiceCode: String
)

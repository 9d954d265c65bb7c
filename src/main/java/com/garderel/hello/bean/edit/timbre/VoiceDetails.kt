/*
 * Same sixteen properties as TimbreRecord except that createUser and updateUser are strings rather
 * than Int, so the two types need converting between them.
 */
package com.garderel.hello.bean.edit.timbre

data class VoiceDetails(
    val createTime: String,
    val createUser: String,
    val iconUrl: String,
    val id: String,
    val isDeleted: Int,
    val langueType: String,
    val previewUrl: String,
    val sort: Int,
    val status: Int,
    val updateTime: String,
    val updateUser: String,
    val vip: Int,
    val voiceClassify: Int,
    val voiceCode: String,
    val voiceName: String,
    val voiceType: String
)

/*
 * Immutable custom voice record; its thirteen non-null properties, own and third-party voice
 * fields alike, all drive value equality.
 */
package com.garderel.hello.bean.edit.timbre

data class CustomizedVoiceBean(
    val id: String,
    val ownTeamId: String,
    val ownUserId: String,
    val sort: Int,
    val source: String,
    val status: Int,
    val thirdUid: String,
    val thirdVoiceGender: String,
    val thirdVoiceName: String,
    val thirdVoiceUrl: String,
    val voiceName: String,
    val voiceThumbnail: String,
    val voiceUrl: String
)

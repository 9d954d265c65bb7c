/*
 * Carries one team's details, with its admin, member and voice membership fields, as immutable
 * values.
 */
package com.garderel.hello.bean.main.mine

/**
 * teamNum and menberType are strings, while the status fields are Int.
 */
data class TeamBean(
    val id: String,
    val memDuration: String,
    val memberStatus: Int,
    val menberType: String,
    val name: String,
    val status: Int,
    val teamAdminAvatar: String,
    val teamAdminId: String,
    val teamAdminName: String,
    val teamAdminPhone: String,
    val teamNum: String,
    val voiceMemDuration: String,
    val voiceMemberStatus: Int,
    val voiceMenberType: String
)

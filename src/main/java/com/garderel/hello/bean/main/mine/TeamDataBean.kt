/*
 * Holds one team's data: whether the current member owns it, its name, and parallel membership and
 * voice-membership expiry, duration, status and type fields.
 */
package com.garderel.hello.bean.main.mine

/**
 * Only teamOwner and isCheck can change after construction; isCheck defaults to false and may be
 * omitted.
 */
data class TeamDataBean(
    var teamOwner: Boolean, //当前成员是否是团队所有者
    val id: String,
    val teamName: String, //团队名称
    val expirationTime: String, //到期时间
    val memDuration: String,
    val memberStatus: Int,
    val menberType: String,
    val status: Int,
    val voiceExpirationTime: String, //语音到期时间
    val voiceMemDuration: String,
    val voiceMemberStatus: Int,
    val voiceMenberType: String,
    var isCheck: Boolean = false) {
}

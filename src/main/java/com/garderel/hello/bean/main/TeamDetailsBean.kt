/*
 * Holds one team's account state: cloud storage capacity and usage, membership and
 * voice-membership times and durations, team admin contact details, and team counts. Every value
 * is a read-only constructor property with no logic of its own.
 */
package com.garderel.hello.bean.main

/**
 * As a data class, equals, hashCode and copy() cover all thirty constructor properties, so
 * changing one value means building a new instance with copy().
 */
data class TeamDetailsBean (
    val accumulatedDuration:Int,
    val amt: Float,
    val cloudSpaceSize:Long,
    val cloudSpaceUseSize:Long,
    val expirationTime:String,
    val firstopenTime:String,
    val id: String,
    val isAllow: Boolean,
    val laterLoginTime:String,
    val leavrNum: Int,
    val memDuration:String,
    val menberType:String,
    val name: String,
    val registrationTime:String,
    val remainingDuration:Int,
    val status: Int,
    val teamAdminAvatar: String,
    val teamAdminId: String,
    val teamAdminName: String,
    val teamAdminPhone: String,
    val teamNum: Int,
    val voiceAccumulatedDuration:Int,
    val voiceExpirationTime:String,
    val voiceFirstopenTime:String,
    val voiceMemDuration:String,
    val voiceMenberType:String,
    val voiceRemainingDuration:Int,//语音时长
    val voiceSeatSize: Int, // 语音坐席数量
    val memberStatus:Int,
    val voiceMemberStatus:Int
)

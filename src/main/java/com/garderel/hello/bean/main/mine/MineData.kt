package com.garderel.hello.bean.main.mine

/**
 * @describe 我的
 */
data class MineData(
    val id: Long,
    val avatar: String,
    val cloudSpaceSize: Long,
    val cloudSpaceUseSize: Long,
    var isAllow: Boolean,
    val leavrNum: Long,
    val name: String,
    val nickname: String,
    val phone: String,
    val teamNAme: String,
    val menberType: Int,
    val expirationTime: String,
    val remainingDuration: Long,
    val memDuration: String,
    val voiceExpirationTime: String,
    val voiceMenberType: Int,
    val voiceRemainingDuration: Long,
    val voiceMemDuration: String,
    )

/*
 * Immutable holder for sixteen voice properties, with creation and update times kept as strings;
 * the data class bases equality, hashing and copy on all sixteen.
 */
package com.garderel.hello.bean.edit.timbre

data class TimbreRecord(
    val createTime: String,
    val createUser: Int,
    val iconUrl: String,
    val id: String,
    val isDeleted: Int,
    val langueType: String,
    val previewUrl: String,
    val sort: Int,
    val status: Int,
    val updateTime: String,
    val updateUser: Int,
    val vip: Int,
    val voiceClassify: Int,
    val voiceCode: String,
    val voiceName: String,
    val voiceType: String
)

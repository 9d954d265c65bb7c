/*
 * Immutable data class of five values, with teamId held as a Long.
 */
package com.garderel.hello.bean.main.create

data class AddLiveBean(
    val coverDirection: String,
    val liveName: String,
    val liveType: Int,
    val status: Int,
    val teamId: Long
)

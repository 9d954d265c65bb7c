/*
 * Immutable record of one user's entry under a live id, holding both a single power and a powers
 * list.
 */
package com.garderel.hello.bean.edit.live

data class LiveProjectPersonnelVOS(
    val avatar: String,
    val id: String,
    val isAdmin: Int,
    val liveId: String,
    val power: String,
    val powers: List<String>,
    val userId: String,
    val userName: String
)

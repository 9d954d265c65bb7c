/*
 * Holds a success flag, a code, a message and a list of TeamDataBean entries.
 */
package com.garderel.hello.bean.login

import com.garderel.hello.bean.main.mine.TeamDataBean

data class TeamBean(
    val success: Boolean,
    val code: Int,
    val msg: String,
    val data: List<TeamDataBean>
)

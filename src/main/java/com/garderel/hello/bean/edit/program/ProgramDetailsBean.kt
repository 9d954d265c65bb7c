/*
 * Bundles an Int code, a message and a success flag with one LiveContentBean as data.
 */
package com.garderel.hello.bean.edit.program

import com.garderel.hello.bean.edit.live.LiveContentBean

data class ProgramDetailsBean(
    val code: Int,
    val msg: String,
    val success: Boolean,
    val data: LiveContentBean
)

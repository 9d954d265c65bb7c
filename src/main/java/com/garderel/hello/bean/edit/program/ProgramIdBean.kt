package com.garderel.hello.bean.edit.program

/**
 * 项目Id
 */
data class ProgramIdBean(
    val id: String,
    val position: Int,
    val isCheck: Boolean
)

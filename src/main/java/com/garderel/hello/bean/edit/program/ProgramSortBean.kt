package com.garderel.hello.bean.edit.program

/**
 *   排序
 */
data class ProgramSortBean(val id: String, val isSuccess: Boolean)

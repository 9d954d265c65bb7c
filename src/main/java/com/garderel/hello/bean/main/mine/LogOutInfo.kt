package com.garderel.hello.bean.main.mine

/**
 * @describe 注销信息
 */
data class LogOutInfo(
    val projectNum: Int,
    val teamNum: Int
)

/*
 * Reply envelope whose data is an unread count.
 */
package com.garderel.hello.bean.main.home

data class InformUnreadBean(
    val code: Int, // 返回码
    val success: Boolean, // 是否成功
    val msg: String, // 返回消息
    val data: Int // 未读条数
)

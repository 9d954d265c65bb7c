package com.garderel.hello.bean.main.home

import com.garderel.hello.bean.main.InformBean

data class NotificationCallback(
    val code: Int, // 返回码
    val success: Boolean, // 是否成功
    val msg: String, // 返回消息
    val data: Data // 返回数据
){
    /**
     * Holds only one page of records; total counts items across every page.
     */
    data class Data(
        val current: Int, // 当前页
        val pages: Int, // 总页数
        val size: Int, // 每页大小
        val total: Int, // 总条数
        val records: List<InformBean>
    )
}

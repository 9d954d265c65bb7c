/*
 * Reply envelope carrying one page of LiveRecords.
 */
package com.garderel.hello.bean.main.home

import com.garderel.hello.bean.json.PagingBean

data class LiveListBean(
    val code: Int, // 返回码
    val success: Boolean, // 是否成功
    val msg: String, // 返回消息
    val data: PagingBean<LiveRecords> // 返回数据
)

/*
 * Reply envelope carrying one page of HotRecords.
 */
package com.garderel.hello.bean.main.home

import com.garderel.hello.bean.json.PagingBean
import com.garderel.hello.bean.main.HotRecords

data class HotBean(
    val code: Int, // 返回码
    val success: Boolean, // 是否成功
    val msg: String, // 返回消息
    val data: PagingBean<HotRecords> // 返回数据
)

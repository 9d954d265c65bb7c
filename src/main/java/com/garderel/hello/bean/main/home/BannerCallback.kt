/*
 * Reply envelope carrying a list of banners.
 */
package com.garderel.hello.bean.main.home

data class BannerCallback(
    val code: Int, // 返回码
    val success: Boolean, // 是否成功
    val msg: String, // 返回消息
    val data: List<Banner> // 返回数据
)

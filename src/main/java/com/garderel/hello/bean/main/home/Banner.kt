/*
 * One banner's image path and link.
 */
package com.garderel.hello.bean.main.home

data class Banner(
    val bannerUrl: String, // 图片相对路径
    val linkUrl: String // 点击打开的链接
)

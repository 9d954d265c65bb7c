/*
 * Holds one tutorial entry's type, title, text, video link and page link.
 */
package com.garderel.hello.bean.main.tutorial

data class TutorialBean(
    val type: Int,
    val title: String,
    val text: String,
    val videoUrl: String,
    val url: String
)

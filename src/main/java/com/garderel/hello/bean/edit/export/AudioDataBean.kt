/*
 * Pairs a content id with an ordered list of subtitle text lines.
 */
package com.garderel.hello.bean.edit.export

data class AudioDataBean(
    val contentId: String,
    val textList:List<String>//字幕
)

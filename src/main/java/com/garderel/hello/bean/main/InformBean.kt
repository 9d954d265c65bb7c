/*
 * Immutable record with title, content, string timestamps, status and a top flag.
 */
package com.garderel.hello.bean.main

data class InformBean(val content: String, val createTime: String, val id: String, val isTop: Int, val releasingTime: String, val status: Int, val title: String)

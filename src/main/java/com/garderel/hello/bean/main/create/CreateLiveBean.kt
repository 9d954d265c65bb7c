/*
 * Immutable data class of three String values, compared by value.
 */
package com.garderel.hello.bean.main.create

data class CreateLiveBean(
    val liveId: String,
    val liveName: String,
    val templateId: String
)

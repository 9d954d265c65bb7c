/*
 * Immutable value carrying a presence flag, live and voice identifiers and a type.
 */
package com.garderel.hello.bean.main

data class LiveDataCallback(val presenceData: Boolean, val liveId: String, val voiceCode: String, val liveType: Int)

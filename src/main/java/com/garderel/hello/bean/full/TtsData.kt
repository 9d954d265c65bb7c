/*
 * Holds a speech synthesis app key, access token and its expiry time.
 */
package com.garderel.hello.bean.full

data class TtsData(
    val expireTime: Int,
    val appKey: String,
    val accessToken: String
)

/*
 * Holds status and error details; openid is the only nullable field.
 */
package com.garderel.hello.bean.login

data class WxCallback(
    val timestamp: String,
    val status: Int,
    val error: String,
    val path: String,
    val openid: String?
)

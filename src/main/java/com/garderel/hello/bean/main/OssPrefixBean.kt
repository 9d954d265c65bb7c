/*
 * Response wrapper with a string code, success flag, message and string payload.
 */
package com.garderel.hello.bean.main

data class OssPrefixBean(
    val code: String,
    val success: Boolean,
    val msg: String,
    val data: String
)

/*
 * Token result fields; code is a String while requestCode is an Int.
 */
package com.garderel.hello.bean.login

data class TokenBean(
    val carrierFailedResultData: String,
    val code: String,
    val msg: String,
    val requestCode: Int,
    val requestId: String,
    val token: String,
    val vendorName: String
)

/*
 * Holds the fields of a WeChat payment request, all as strings.
 */
package com.garderel.hello.bean.h5

data class WeChatPayBean(
    val appId: String,
    val partnerId: String,
    val prepayId: String,
    val packageValue:String,
    val nonceStr: String,
    val timeStamp: String,
    val sign: String
)

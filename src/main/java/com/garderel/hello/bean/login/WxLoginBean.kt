/*
 * Immutable pair of a boolean flag and an openId string.
 */
package com.garderel.hello.bean.login

data class WxLoginBean(val flag: Boolean, val openId: String)

/*
 * Immutable result carrying a numeric code, a message and a success flag.
 */
package com.garderel.hello.bean.edit

data class BeanCallback(val code: Int, val msg: String, val success: Boolean) {
}

/*
 * Wraps a payload of type T with a code, a message and a success flag.
 */
package com.garderel.hello.bean.json

data class BaseBean<T>(val code: Int, val msg: String, val success: Boolean, val data: T)

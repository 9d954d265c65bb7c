/*
 * Holds a user's total and used cloud space sizes as Long values.
 */
package com.garderel.hello.bean

data class UserBean(
    val cloudSpaceSize: Long,
    val cloudSpaceUseSize: Long,
)

/*
 * Wraps a single string id for a login code.
 */
package com.garderel.hello.bean.firing

data class LoginCodeData(
    val id: String
)

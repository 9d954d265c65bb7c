/*
 * Immutable data class pairing an error type string with an error text.
 */
package com.garderel.hello.bean.login

data class ErrorBean(
    val type: String,
    val error: String
)

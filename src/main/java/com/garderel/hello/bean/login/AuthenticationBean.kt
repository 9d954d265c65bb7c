/*
 * Immutable data class holding an id and a mobile number string.
 */
package com.garderel.hello.bean.login

data class AuthenticationBean(
    val id: String,
    val mobileNumber: String
)

/*
 * Holds a share response with its status code, message, request id and link.
 */
package com.garderel.hello.bean.expory

data class BiliShareBean(
    val code: Int,
    val message: String,
    val request_id: String,
    val data: Data
) {
    data class Data(
        val link_url: String
    )
}

/*
 * Models a response envelope with a status code, success flag, message and list of dictionary
 * entries, each carrying ids, a key/value pair, a sort order and flags.
 */
package com.garderel.hello.bean

data class TemplateTypeDictionary(
    val code: Int,
    val success: Boolean,
    val msg: String,
    val data: ArrayList<Data>,
) {

    data class Data(
        val id: String,
        val parentId: String,
        val code: String,
        val dictKey: String,
        val dictValue: String,
        val sort: Int,
        val remark: String,
        val isSealed: Int,
        val isDeleted: Int,
    )
}

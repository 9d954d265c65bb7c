/*
 * Immutable data class of eleven fields; equality, hashing and copy() cover every constructor
 * property.
 */
package com.garderel.hello.bean.main

data class TemplateType(
    val id: String,
    val parentId: String,
    val code: String,
    val dictKey: String,
    val dictValue: String,
    val sort: Int,
    val remark: String,
    val isSealed: Int,
    val isDeleted: Int,
    val parentName: String,
    val hasChildren: Boolean
)

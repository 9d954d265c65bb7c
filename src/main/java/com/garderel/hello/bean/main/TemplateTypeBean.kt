/*
 * Immutable data class whose children list nests TemplateType records one level below its own
 * fields.
 */
package com.garderel.hello.bean.main

data class TemplateTypeBean(
    val id: String,
    val parentId: String,
    val code: String,
    val dictKey: String,
    val dictValue: String,
    val sort: Int,
    val remark: String,
    val isSealed: Int,
    val isDeleted: Int,
    val children: List<TemplateType>
)

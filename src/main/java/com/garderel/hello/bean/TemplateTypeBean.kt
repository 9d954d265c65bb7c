/*
 * Pairs a template type identifier with its display name, immutably.
 */
package com.garderel.hello.bean

data class TemplateTypeBean(
    val templateType: String,
    val templateName: String,
)

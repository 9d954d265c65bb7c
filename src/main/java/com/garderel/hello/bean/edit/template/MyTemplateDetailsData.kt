/*
 * Immutable template details holding cover and image strings, a direction value and a
 * UserTemplateCoverage list.
 */
package com.garderel.hello.bean.edit.template

data class MyTemplateDetailsData(
    val coverUrl: String,
    val direction: Int,
    val imageAvatar: String,
    val imageId: String,
    val imageName: String,
    val imageUrl: String,
    val templateName: String,
    val userTemplateCoverageVOS: List<UserTemplateCoverage>
)

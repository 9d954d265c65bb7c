/*
 * Immutable record of one template with its name, direction, cover, image fields, sort and vip
 * values.
 */
package com.garderel.hello.bean.edit.template

data class MyTemplate(
    val id: String,
    val templateName: String,
    val direction: Int,
    val coverUrl: String,
    val imageId: String,
    val imageUrl: String,
    val imageAvatar: String,
    val imageName: String,
    val sort: Int,
    val vip: Int
)

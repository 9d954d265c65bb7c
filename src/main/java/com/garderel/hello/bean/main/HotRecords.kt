/*
 * Holds one hot template record as an immutable value: cover images, layout numbers, Int flags, an
 * image, a preview video and a list of coverages.
 */
package com.garderel.hello.bean.main

import com.garderel.hello.bean.edit.template.HotTemplateCoverages

/**
 * As a data class, equals, hashCode and copy cover all twenty-three properties, including the
 * coverage list, and none of them is nullable.
 */
data class HotRecords(
        val coverUrl: String,
        val smallCover: String,
        val mediumCover: String,
        val direction: Int,
        val id: String,
        val isHot: Int,
        val sort: Int,
        val status: Int,
        val templateName: String,
        val templateType: String,
        val vip: Int,
        val templateCoverages: List<HotTemplateCoverages>,
        val imageAvatar: String,
        val imageId: String,
        val imageName: String,
        val imageUrl: String,
        val height:Int,
        val indexX:Int,
        val indexY:Int,
        val angle:Int,
        val opacity:Int,
        val previewVideo:String,
        val isFavorite:Int
)

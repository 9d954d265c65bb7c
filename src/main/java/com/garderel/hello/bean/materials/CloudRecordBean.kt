/*
 * Holds one cloud material record, with a selection flag, list position and display size kept
 * alongside.
 */
package com.garderel.hello.bean.materials

data class CloudRecordBean(
    val copywritingId: String,
    val coverUrl: String,
    val createTime: String,
    val id: String,
    val imageId: String,
    val materialId: String,
    val materialName: String,
    val materialType: Int,
    val materialUrl: String,
    val relevancyType: Int,
    val status: Int,
    val teamId: String,
    val ttsStatus: Int,
    val userId: String,
    val voiceText: String,
    var isCheck: Boolean = false,
    var position: Int = -1,
) {
    /**
     * Declared in the body, width and height are left out of equals, hashCode, copy and toString.
     */
    var width: Int = 300          // 宽度默认300，可根据实际的宽 赋值
    var height: Int = 300        // 高默认300，可根据实际的高 赋值
}

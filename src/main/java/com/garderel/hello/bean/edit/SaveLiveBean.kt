/*
 * Live room settings: name, team and cover direction are fixed at construction, and the other
 * fields are nullable and assigned afterwards.
 */
package com.garderel.hello.bean.edit

/**
 * coverDirection defaults to "2"; only the constructor values count in equals, hashCode and copy.
 */
data class SaveLiveBean(val liveName: String, val teamId: String, val coverDirection: String = "2") {
    /**
     * 直播间描述
     */
    var liveDescribe: String? = null

    /**
     * 场景ID
     */
    var sceneId: String? = null

    /**
     * 主播的声音CODE
     */
    var voiceCode: String? = null

    /**
     * 图片主播ID
     */
    var imageId: String? = null

    /**
     * 图片主播的头像
     */
    var imageAvatar: String? = null

    /**
     * 图片主播的名称
     */
    var imageName: String? = null

    /**
     * 图片主播的图片地址
     */
    var imageUrl: String? = null

    /**
     * 封面图
     */
    var coverUrl: String? = null
}

package com.garderel.hello.bean.edit.character

/**
 * 角色信息
 * @param id 角色ID
 * @param thirdUid 第三方ID
 * @param thirdActorName 第三方角色名称
 * @param actorName 角色名称
 * @param thirdActorGender 第三方角色性别
 * @param actorGender 角色性别
 * @param thirdActorWidth 第三方角色宽度
 * @param thirdActorHeight 第三方角色高度
 * @param thirdActorDescription 第三方角色描述
 * @param actorDemoUrl 演示URL
 * @param actorDemoUrlTwo 第二个演示URL
 * @param thirdActorThumbnail 第三方角色缩略图URL
 * @param actorThumbnail 角色缩略图URL
 * @param actorAvatar 角色头像URL
 * @param thirdActorTypeName 第三方角色类型名称
 * @param vip VIP标志
 * @param type 类型
 * @param status 状态
 * @param sort 排序
 * @param source 来源
 * @param custom 自定义标志
 * @param materialId 素材ID
 * @param ownUserId 用户id
 * @param ownTeamId 团队id
 * @param videoType 视频类型
 */
data class CharacterDetails(
    val id: String,
    val thirdUid: String,
    val thirdActorName: String,
    val actorName: String,
    val thirdActorGender: String,
    val actorGender: String,
    val thirdActorWidth: Int,
    val thirdActorHeight: Int,
    val thirdActorDescription: String,
    val actorDemoUrl: String?,
    val actorDemoUrlTwo: String?,
    val thirdActorThumbnail: String,
    val actorThumbnail: String,
    val actorAvatar: String,
    val thirdActorTypeName: String,
    val vip: Int,
    val type: String,
    val status: Int,
    val sort: Int,
    val source: String,
    val custom: Int,
    val materialId: String,
    val ownUserId: Int,
    val ownTeamId: String,
    val videoType: Int
)

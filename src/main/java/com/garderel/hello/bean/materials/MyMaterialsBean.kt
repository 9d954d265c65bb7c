package com.garderel.hello.bean.materials

/**
 * 我的素材
 */
class MyMaterialsBean(
    val liveId: String,//直播id
    val sceneId: String,//场景id
    val programId: String,//节目id
    val coverageType: Int,//覆盖类型
    val sceneSize: Int,


    ) {
}

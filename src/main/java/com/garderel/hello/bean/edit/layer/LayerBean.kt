package com.garderel.hello.bean.edit.layer

data class LayerBean(
    val id:String,//图层id
    val type:Int,//图层类型 图片0：gif1：视频2：
    val drawableUrl:String,//图片路径
    val videoUrl:String?,//视频路径
    var isShowMenu:Boolean = false,//是否显示菜单
    val isCloudSpace:Boolean,//是否是云空间资源
    var sot:Int,//图层层级 从底层开始计算，最底层是1
    val status:Int//发布状态
){
    /**
     * Declared outside the constructor, so equals and copy ignore isProgram and newSort.
     */
    var isProgram:Boolean = false
    var newSort:Int = 1//用于排序
}

package com.garderel.hello.bean.edit.layer

/**
 * @Description: 菜单显示隐藏
 */
data class LayerDataBean(val isShowMenu:Boolean, val id: String)

/*
 * Pairs an id with a CameraCanvasBean list still editable in place.
 */
package com.garderel.hello.bean.edit

data class FragmentEditBean(val id: String, val programList: MutableList<CameraCanvasBean>)

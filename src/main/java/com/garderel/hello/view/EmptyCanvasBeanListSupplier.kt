/*
 * Each call hands back a fresh, empty ArrayList of CameraCanvasBean.
 */
package com.garderel.hello.view

import com.garderel.hello.bean.edit.CameraCanvasBean

object EmptyCanvasBeanListSupplier : () -> ArrayList<CameraCanvasBean> {
    override fun invoke(): ArrayList<CameraCanvasBean> = ArrayList()
}

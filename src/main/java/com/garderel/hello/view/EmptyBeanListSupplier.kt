/*
 * Each call supplies a new, empty, mutable list of CameraCanvasBean.
 */
package com.garderel.hello.view

import com.garderel.hello.bean.edit.CameraCanvasBean

object EmptyBeanListSupplier : () -> ArrayList<CameraCanvasBean> {
    override fun invoke(): ArrayList<CameraCanvasBean> = ArrayList()
}

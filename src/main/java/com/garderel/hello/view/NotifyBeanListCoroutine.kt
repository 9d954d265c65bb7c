/*
 * Passes the bean list to the view's listener, and does nothing when no listener is set.
 */
package com.garderel.hello.view

import com.garderel.hello.bean.edit.CameraCanvasBean

fun notifyBeanList(view: CameraCanvasView, list: List<CameraCanvasBean>) {
    view.onCameraCanvasListener?.onListChanged(list)
}

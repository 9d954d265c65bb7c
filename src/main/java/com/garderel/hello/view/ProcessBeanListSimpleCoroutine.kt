/*
 * Loads each bean's media through the view and posts a redraw when loading returns true. It then
 * cancels the receiving scope.
 */
package com.garderel.hello.view

import com.garderel.hello.bean.edit.CameraCanvasBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

suspend fun CoroutineScope.processBeanListSimple(list: List<CameraCanvasBean>, view: CameraCanvasView) {
    for (cur in list) {
        if (view.loadMedia(cur)) {
            view.postInvalidate()
        }
    }
    cancel()
}

/*
 * Loads media for each bean through the view and calls postInvalidate after each load that returns
 * true. It then reports the list to the listener on the main dispatcher. If the list changes
 * during iteration, the ConcurrentModificationException is printed, and the receiving scope is
 * cancelled in every case.
 */
package com.garderel.hello.view

import com.garderel.hello.bean.edit.CameraCanvasBean
import java.util.ConcurrentModificationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.processBeanList(list: List<CameraCanvasBean>, view: CameraCanvasView) {
    try {
        for (cur in list) {
            if (view.loadMedia(cur)) {
                view.postInvalidate()
            }
        }
        withContext(Dispatchers.Main) { notifyBeanList(view, list) }
    } catch (e: ConcurrentModificationException) {
        e.printStackTrace()
    } finally {
        cancel()
    }
}

package listener

import com.garderel.hello.bean.edit.CameraCanvasBean

/**
 * 画布图层变化回调
 */
interface CameraCanvasListener {

    fun onListChanged(data: List<CameraCanvasBean>)

    fun onMenuChanged(index: Int, bean: CameraCanvasBean?, isSelected: Boolean)

    fun onBeanResized(bean: CameraCanvasBean, scaleFactor: Float)

    fun onDragEnd(index: Int, scaleFactor: Float)

    fun onScaleEnd(index: Int, scaleFactor: Float)

    fun onBeanMoved(index: Int, isDown: Boolean)

    // Taps on a selected layer's close, copy and rotate handles (CameraCanvasGestureListener)
    fun onCloseMenu(bean: CameraCanvasBean) {}

    fun onCopy(index: Int, scaleFactor: Float, bean: CameraCanvasBean) {}

    fun onRotate(bean: CameraCanvasBean) {}
}

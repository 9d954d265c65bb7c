package listener

import com.garderel.hello.view.CameraCanvasView

/**
 * 画布绘制回调
 */
fun interface CameraDrawListener {
    fun onDraw(view: CameraCanvasView)
}

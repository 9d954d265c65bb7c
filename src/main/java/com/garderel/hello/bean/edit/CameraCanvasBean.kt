/*
 * Holds one element placed on a camera background canvas, a video, animation or text, together
 * with its on-screen rectangle, layer data and the view or drawable that renders it. Pinch scaling
 * runs in two steps. scale() grows a private zoomFactor against the base size in
 * widthProportion/heightProportion and rewrites rect around its centre. scaleEnd() then folds the
 * result into the base size and the 1920-canvas size and resets the factor to 1. setPlayerViewSize
 * and the setSizeChanged methods keep the base size in step when the canvas scale changes.
 */
package com.garderel.hello.bean.edit

import android.graphics.Rect
import android.graphics.drawable.RotateDrawable
import android.view.TextureView
import androidx.media3.exoplayer.ExoPlayer

/**
 * 类描述:相机背景画布MaterialBean 子属性
 */
data class CameraCanvasBean(
    val rect: Rect,//展示矩形, l,t,r,b,
    val id: String,//元素 群组一起的ID hash 字符串,
    var sot: Int,//层级表
    var elementId: String,//图层ID
    var materialName: String,//元素名称 (iOS前缀名不会重复）
    val materialType: Int,//素材类型： 1.视频 3.动画 4.静态文本
    var materialUrl: String,//元素链接
    var status: Int = 1,//状态 1 展示 2 下架
)

{
    /**
     * Built from the same Rect object, so every rect.set made here also moves the menu's corner
     * buttons.
     */
    val menu = CameraCanvasMenu(rect)

    /**
     * Only used when type is 3; startRotate steps its level by 2500, which rotateAngle maps to 90
     * degrees.
     */
    var drawable: RotateDrawable? = null

    //文件
    var videoUrl: String? = null

    var isProgram = false

    //视频方向 仅用于TEXTURE 显示
    var videoRotation = 0F

    //托管缩放比例
    private var zoomFactor = 1F

    //动画旋转的level值 只动画使用
    var drawableRotation = 0

    //drawable链接
    var drawableUrl: String = ""

    //透明度
    var alpha = 255

    //视频和动图列表排序,纯色不排序，纯色不需要顺位
    var newSort = 1

    // 底层视图宽度
   var widthProportion = 0f

    // 底层视图高度
    var heightProportion = 0f

    //相对1920画布的宽
    var width1920 = 0

    //相对1920画布的高
    var height1920 = 0

    //类别 类型： 1.视频 3.动画 4.静态文本
    var type = 3

    /**
     * Used when type is 1; its rotation is what startRotate turns and rotateAngle reads.
     */
    var textureView: TextureView? = null

    var exoPlayer: ExoPlayer? = null

    //是否显示菜单
    var isShowMenu = false

    //父窗口下标
    var parentIndex = -1

    //是否被隐藏
    var isHide = false

    //是否上锁
    var isLock = false

    //是否本地空间还是服务器空间
    var  isCloudSpace =false


    //子滚动组视频下标倒序插入位置
    var childPosition = 0

    //视频音量
    var volume = 1F

    //顺时针为递增， type==3 可直接使用,type==1 或2 = 此值 - 90
    val rotateAngle: Int
        get() {

            // Both branches add one quarter turn before converting. For type 3, level 2500 gives
            // (2500+2500)*360/10000 = 180, and level 7500 wraps to 0. For type 1, rotation 270
            // wraps to 0. A missing drawable or view gives 0.
            return when (type) {
                3 -> {
                    drawable?.let {
                        val angle = it.level + 2500
                        if (angle < 10000) angle * 360 / 10000 else 0
                    } ?: 0

                }
                1 -> {

                    textureView?.let {
                        val angle = it.rotation + 90
                        if (angle < 360) angle.toInt() else 0
                    } ?: 0

                }
                else -> 0
            }

        }

    val width: Int
        get() = rect.width()

    val height: Int
        get() = rect.height()



    /**
     * 缩放
     * @param scale 缩放系数
     */
    fun scale(scale: Float) {

        val consume = 0.05F

        // Only 5% of the gesture's distance from 1 is applied per call, so 1.2 becomes 1.01 and
        // 0.8 becomes 0.99; repeated events compound through zoomFactor.
        val abc = if (scale > 1) {
            1 + (scale - 1) * consume

        } else {
            1 - (1 - scale) * consume

        }

        //文字缩放规则不同
        if (type == 4) {
            // For text, the candidate is refused outright rather than clamped, and rect is not
            // touched. For example, a base of 400x200 at zoom 0.5 gives 100, so the call returns.
            val zoom = zoomFactor * abc
            //太小了不能正常显示, 随便设的大小
            val actual = widthProportion.coerceAtMost(heightProportion) * zoom
            if (actual <= 100) return
            if (actual >= 1920) return
            zoomFactor = zoom
        } else {
            zoomFactor *= abc
            // Other types are clamped to 0.1 to 5 times the base size.
            zoomFactor = 0.1F.coerceAtLeast(zoomFactor.coerceAtMost(5F))

        }

        // Any type other than 1, 3 or 4 keeps the new zoomFactor without resizing rect.
        when (type) {
            3 -> {
                setZoomRect()
            }
            1 -> {
                //直接设置宽高，但托管的比例也要乘上
                setZoomRect()
            }
            4 -> {
                setZoomRect()
            }


        }



    }

    /**
     * Resizes rect to base size times zoomFactor while keeping its centre. A rect spanning 100 to
     * 300 with target width 220 moves left by (220-200)/2 = 10, giving 90 to 310. Truncation to
     * Int can shift the centre by a pixel.
     */
    private fun setZoomRect() {
        val (w: Int, h) = width to height
        val zw = widthProportion * zoomFactor
        val zh = heightProportion * zoomFactor
        val (l, t) = (rect.left - (zw - w) / 2).toInt() to (rect.top - (zh - h) / 2).toInt()
        rect.set(l, t, (l + zw).toInt(), (t + zh).toInt())

    }

    fun isContains(x: Int, y: Int) = rect.contains(x, y)




    /**
     * 结束缩放
     */
    fun scaleEnd(scaleStart: Float) {

        //重置比例缩放尺寸
        widthProportion = width.toFloat()
        // Rebases to the zoomed rect before zoomFactor is reset below. Otherwise the next
        // setZoomRect would compute base times 1 and snap the element back to its pre-gesture
        // size.
        heightProportion = height.toFloat()

        //相对1920的当前画布比就是满画布的宽高
        width1920 = (width * scaleStart).toInt()

        // For example, a 300-pixel-tall rect with scaleStart 2 records 600.
        height1920 = (height * scaleStart).toInt()

        //托管缩放置于1:1
        zoomFactor = 1F


    }


    /**
     * 设置PlayerView 屏幕尺寸
     */
    fun setPlayerViewSize(w: Int, h: Int, scale: Float) {
        // A 960x540 view at scale 2 stores 1920x1080 for the canvas while the base stays 960x540.
        // Neither rect nor zoomFactor is changed.
        width1920 = (w * scale).toInt()
        height1920 = (h * scale).toInt()       //视频宽高相对1920画布尺寸比例固定
        widthProportion = w.toFloat()
        heightProportion = h.toFloat()

    }


    /**
     * 缩放后底层宽高也要重新设置，不然尺寸计算会乱掉 
     */
    fun setSizeChanged(scale: Float) {
        //当前画布长=： 背景长带入缩放比 托管比例和canvas rect m位移 = 当前视图仅缺 l,t
        widthProportion = width1920 * scale
        heightProportion = height1920 * scale
        // Resizes from the current top-left corner, not the centre, and keeps any zoomFactor still
        // in effect. For example, width1920 of 1920 at scale 0.5 with factor 1 gives a 960-wide
        // rect.
        zoomFactor.let { factor ->
            val (l, t) = rect.left to rect.top
            rect.set(l, t, (l + widthProportion * factor).toInt(), (t + heightProportion * factor).toInt())
        }


    }

    /**
     * 同setSizeChanged 不过用于重置位移和尺寸 
     */
    fun setSizeChanged2(scale: Float) {

        // Position and size scale together about the origin: edges 100 and 300 at scale 0.5 become
        // 50 and 150. The base size is then taken from the new rect, and zoomFactor stays as it
        // is.
        rect.set(
            (rect.left * scale).toInt(),
            (rect.top * scale).toInt(),
            (rect.right * scale).toInt(),
            (rect.bottom * scale).toInt()
        )


        widthProportion = width.toFloat()
        heightProportion = height.toFloat()


    }


    /**
     * 菜单按钮真假变换 
     */
    fun showMenuChange() {
        isShowMenu = !isShowMenu
    }


    /**
     * 顺时针90度旋转
     */
    fun startRotate() {
        // Other types, or a missing drawable or view, leave everything unchanged.
        if (type == 3) {
            drawable?.let {
                // Levels cycle 0, 2500, 5000, 7500, then back to 0, and each value is mirrored
                // into drawableRotation.
                var temp = it.level + 2500
                if (temp >= 10000) temp = 0
                it.level = temp
                drawableRotation = temp

            }
        } else if (type == 1) {

            textureView?.let { video ->
                //0 + 90，  90 + 90 = 180, 180 + 90 = 270 270 +90 = 360 -> 0
                var angle = video.rotation + 90
                angle = if (angle >= 360) 0f else angle
                video.rotation = angle
                videoRotation = angle

            }
        }
    }

}

/*
 * A GLTextureView that sizes itself to a 9:16 portrait box. The width follows the parent's measure
 * spec, falling back to a default width plus horizontal padding. The height is always derived from
 * the final width, and the height spec is ignored.
 */
package com.garderel.hello.video.gl

import android.content.Context
import android.util.AttributeSet
import com.garderel.hello.R

class ExportTextureView : GLTextureView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val defaultWidth = resources.getDimension(R.dimen.dp100)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)

        if (widthMode != MeasureSpec.EXACTLY) {
            // This is the preferred width used when the parent does not fix it.
            val childWidth = (paddingLeft + defaultWidth + paddingRight).toInt()
            widthSize = when (widthMode) {
                MeasureSpec.AT_MOST -> {
                    // 选择期望尺寸和可用空间中较小的那个
                    minOf(childWidth, widthSize)
                }

                else -> {
                    childWidth
                }
            }
        }

        // The height is width × 16 / 9, truncated. For example, a width of 270 px gives a height
        // of 480 px, whatever the parent allowed for height.
        var heightSize = (widthSize * (16.0f / 9.0f)).toInt()
        // 设置计算好的尺寸
        setMeasuredDimension(widthSize, heightSize)
    }
}

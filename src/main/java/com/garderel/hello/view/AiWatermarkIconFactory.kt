package com.garderel.hello.view

import android.graphics.drawable.Drawable
import app.AppGlobals
import com.garderel.hello.R
import h2.a_2

/**
 * Returns whatever a_2.d gives for this resource, possibly null; nothing is cached.
 */
object AiWatermarkIconFactory : () -> Drawable? {
    override fun invoke(): Drawable? = a_2.d(AppGlobals.application, R.drawable.ic_ai_watermark)
}

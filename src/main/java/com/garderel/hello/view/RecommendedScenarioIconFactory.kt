package com.garderel.hello.view

import android.graphics.drawable.Drawable
import app.AppGlobals
import com.garderel.hello.R
import androidx.core.content.ContextCompat

/**
 * Returns whatever ContextCompat.getDrawable gives for this resource, possibly null; nothing is cached.
 */
object RecommendedScenarioIconFactory : () -> Drawable? {
    override fun invoke(): Drawable? = ContextCompat.getDrawable(AppGlobals.application, R.drawable.ic_recommended_scenarios)
}

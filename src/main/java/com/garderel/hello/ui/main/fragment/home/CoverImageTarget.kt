/*
 * Glide target that puts a loaded drawable into the activity's binding.image view; clearing leaves
 * the view untouched, so the last drawable stays until replaced.
 */
package com.garderel.hello.ui.main.fragment.home

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class CoverImageTarget (private val activity: TemplateDetailsActivity2) : CustomTarget<Drawable?>() {
    override fun onLoadCleared(placeholder: Drawable?) {
        //清理资源，可选
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
        activity.binding.image.setImageDrawable(resource)
    }
}

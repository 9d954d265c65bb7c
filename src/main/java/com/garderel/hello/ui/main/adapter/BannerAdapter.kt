package com.garderel.hello.ui.main.adapter

import android.graphics.drawable.Drawable
import app.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.imageview.ShapeableImageView
import com.garderel.hello.R
import com.garderel.hello.bean.main.home.Banner
import tb.c_2
import tb.d_2

class BannerAdapter(
    layoutResId: Int,
    data: MutableList<Banner>
) :
    c_2<Banner, d_2>(layoutResId, data) {

    override fun S(holder: d_2, item: Banner, position: Int) {
        // The image URL is AppUtils.userToken, then "/", then bannerUrl.
        val url = AppUtils.userToken + "/" +item.bannerUrl
        Glide.with(W())
            .load(url)
            .into(BannerImageTarget(holder.O(R.id.image)))
    }

    /**
     * The loaded drawable becomes the view's background rather than its image source.
     */
    class BannerImageTarget(private val view: ShapeableImageView) :
        CustomTarget<Drawable>() {
        override fun onResourceReady(
            resource: Drawable,
            transition: Transition<in Drawable>?
        ) {
            view.setBackgroundDrawable(resource)
        }

        /**
         * Nothing is reset when the load is cleared, so the last background stays on the view.
         */
        override fun onLoadCleared(placeholder: Drawable?) {}
    }
}

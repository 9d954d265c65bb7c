/*
 * Binds each Banner row by loading its image with Glide into a custom target that sets the result
 * as the view's background, not as its image content. The target is stored in the view's tag under
 * R.id.image, so a later bind of a recycled row can find it again.
 */
package com.garderel.hello.ui.main.adapter

import android.graphics.drawable.Drawable
import app.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.imageview.ShapeableImageView
import com.garderel.hello.R
import com.garderel.hello.bean.main.home.Banner
import baseadapter.BaseQuickAdapter
import baseadapter.BaseViewHolder

class BannerAdapter(
    layoutResId: Int,
    data: MutableList<Banner>
) :
    BaseQuickAdapter<Banner, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: Banner, position: Int) {
        // The image URL is AppUtils.ossPrefix, then "/", then bannerUrl.
        val url = AppUtils.ossPrefix + "/" +item.bannerUrl
        val imageView = holder.getView<ShapeableImageView>(R.id.image)
        (imageView.getTag(R.id.image) as? BannerImageTarget)?.let { Glide.with(context).clear(it) }
        val target = BannerImageTarget(imageView)
        imageView.setTag(R.id.image, target)
        Glide.with(context)
            .load(url)
            .into(target)
    }

    class BannerImageTarget(private val view: ShapeableImageView) :
        CustomTarget<Drawable>() {
        override fun onResourceReady(
            resource: Drawable,
            transition: Transition<in Drawable>?
        ) {
            view.setBackgroundDrawable(resource)
        }

        override fun onLoadCleared(placeholder: Drawable?) {}
    }
}

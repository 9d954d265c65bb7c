/*
 * Binds MaterialRecord rows by loading materialUrl, prefixed with AppUtils.ossPrefix and a slash,
 * through a custom Glide target. When the image is ready, the target writes its intrinsic width
 * and height into the item before showing it. After a load the record therefore carries the
 * image's size. The VIP badge is hidden only for vip 0.
 */
package app.adapter

import baseadapter.BaseQuickAdapter
import baseadapter.BaseViewHolder
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatImageView
import app.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.garderel.hello.R
import com.garderel.hello.bean.edit.MaterialRecord

class MaterialImageAdapter(layoutResId: Int, datas: MutableList<MaterialRecord>) :
    BaseQuickAdapter<MaterialRecord, BaseViewHolder>(layoutResId, datas) {

    override fun convert(holder: BaseViewHolder, item: MaterialRecord, position: Int) {
        val imageView = holder.getView<AppCompatImageView>(R.id.iv_source_material)
        val content: String = AppUtils.ossPrefix + "/" + item.materialUrl
        // Target.SIZE_ORIGINAL stops Glide from scaling to the view's size, so the intrinsic width
        // and height read below are the image's own.
        Glide.with(context).load(content).override(Target.SIZE_ORIGINAL).into(object : CustomViewTarget<AppCompatImageView, Drawable>(imageView) {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                // This mutates the shared data item, so later readers of the list see the loaded
                // dimensions.
                item.run {
                    width = resource.intrinsicWidth
                    height = resource.intrinsicHeight
                }
                imageView.setImageDrawable(resource)
            }

            // A failed or cleared load only swaps the drawable Glide passes, which may be null,
            // and leaves width and height as they were.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                imageView.setImageDrawable(errorDrawable)
            }

            override fun onResourceCleared(placeholder: Drawable?) {
                imageView.setImageDrawable(placeholder)
            }
        })
        if (item.vip == 0) {
            holder.setGone(R.id.iv_vip)
        } else {
            holder.setVisible(R.id.iv_vip)
        }
    }

}

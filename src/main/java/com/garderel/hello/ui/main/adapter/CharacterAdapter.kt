/*
 * Binds character rows: it loads the thumbnail with Glide, shows the name, shows the customized or
 * vip badge depending on type, and gives the row whose id equals selectedImageId a selected
 * background. The selection is kept only in the adapter as a single id, so at most one id is
 * highlighted at a time.
 */
package com.garderel.hello.ui.main.adapter

import app.AppUtils
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.garderel.hello.R
import com.garderel.hello.bean.edit.character.CharacterDataBean
import baseadapter.BaseQuickAdapter
import baseadapter.BaseViewHolder

class CharacterAdapter(
    layoutResId: Int,
    data: MutableList<CharacterDataBean>
) : BaseQuickAdapter<CharacterDataBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Starts as "-1", so no row is highlighted unless an item's id is itself "-1". Kotlin == on
     * strings compares content, not identity.
     */
    private var selectedImageId: String = "-1"

    override fun convert(holder: BaseViewHolder, item: CharacterDataBean, position: Int) {
        val image = holder.getView<ShapeableImageView>(R.id.iv_character)
        val url = AppUtils.ossPrefix + "/" + item.actorThumbnail
        Glide.with(context).load(url).into(image)
        holder.setText(R.id.tv_name, item.actorName)
        // For type "0", isCustomized alone decides iv_customized and iv_vip is always gone. For
        // other types, vip == 1 decides iv_vip and iv_customized is always gone.
        if (item.type == "0") {
            if (item.isCustomized) {
                holder.setVisible(R.id.iv_customized).setGone(R.id.iv_vip)
            } else {
                holder.setGone(R.id.iv_customized).setGone(R.id.iv_vip)
            }
        } else {
            if (item.vip == 1) {
                holder.setVisible(R.id.iv_vip).setGone(R.id.iv_customized)
            } else {
                holder.setGone(R.id.iv_vip).setGone(R.id.iv_customized)
            }
        }
        // Both branches set view7's background, because a recycled row may still carry the
        // selected drawable from its previous item.
        if (selectedImageId == item.id) {
            holder.setBackgroundResource(R.id.view7, R.drawable.layer_item_fill_select)
        } else {
            holder.setBackgroundResource(R.id.view7, R.drawable.layer_item_background)
        }
    }

    /**
     * Unlike updateSelectedImageId, this does not call notifyDataSetChanged(), so rows change only
     * on their next bind.
     */
    fun setSelectedImageId(imageId: String) {
        this.selectedImageId = imageId
    }

    fun updateSelectedImageId(imageId: String) {
        this.selectedImageId = imageId
        // notifyDataSetChanged rebinds every visible row, which clears the old highlight and draws
        // the new one without the old position being known.
        notifyDataSetChanged()
    }
}

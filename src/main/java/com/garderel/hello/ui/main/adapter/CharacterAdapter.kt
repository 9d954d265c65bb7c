package com.garderel.hello.ui.main.adapter

import app.AppUtils
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.garderel.hello.R
import com.garderel.hello.bean.edit.character.CharacterDataBean
import tb.c_2
import tb.d_2

class CharacterAdapter(
    layoutResId: Int,
    data: MutableList<CharacterDataBean>
) : c_2<CharacterDataBean, d_2>(layoutResId, data) {
    /**
     * "-1" means no selection, unless an item's id is itself "-1".
     */
    private var selectedImageId: String = "-1"

    override fun S(holder: d_2, item: CharacterDataBean, position: Int) {
        val image = holder.O<ShapeableImageView>(R.id.iv_character)
        val url = AppUtils.userToken + "/" + item.actorThumbnail
        Glide.with(W()).load(url).into(image)
        holder.V(R.id.tv_name, item.actorName)
        // For type "0", isCustomized alone decides iv_customized and iv_vip always gets S. For
        // other types, vip == 1 decides iv_vip and iv_customized always gets S.
        if (item.type == "0") {
            if (item.isCustomized) {
                holder.X(R.id.iv_customized).S(R.id.iv_vip)
            } else {
                holder.S(R.id.iv_customized).S(R.id.iv_vip)
            }
        } else {
            if (item.vip == 1) {
                holder.X(R.id.iv_vip).S(R.id.iv_customized)
            } else {
                holder.S(R.id.iv_vip).S(R.id.iv_customized)
            }
        }
        if (selectedImageId == item.id) {
            holder.Q(R.id.view7, R.drawable.layer_item_fill_select)
        } else {
            holder.Q(R.id.view7, R.drawable.layer_item_background)
        }
    }

    /**
     * Unlike updateSelectedImageId, this does not call l(), so rows change only on their next
     * bind.
     */
    fun setSelectedImageId(imageId: String) {
        this.selectedImageId = imageId
    }

    fun updateSelectedImageId(imageId: String) {
        this.selectedImageId = imageId
        l()
    }
}

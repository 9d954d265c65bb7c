/*
 * Binds hot-record rows: it loads a cover with Glide, preferring smallCover and falling back to
 * coverUrl. It shows tv_use only when the row's position equals selectedPosition, and shows iv_vip
 * when vip == 1. resetSelection refreshes the previously selected row and then clears the
 * selection.
 */
package com.garderel.hello.ui.main.adapter

import androidx.appcompat.widget.AppCompatImageView
import app.AppUtils
import com.bumptech.glide.Glide
import com.garderel.hello.R
import com.garderel.hello.bean.main.HotRecords
import baseadapter.BaseQuickAdapter
import baseadapter.BaseViewHolder

class HotRecordAdapter(
    layoutResId: Int,
    data: MutableList<HotRecords>
) : BaseQuickAdapter<HotRecords, BaseViewHolder>(layoutResId, data) {

    /**
     * -1 matches no position, so every row hides tv_use.
     */
    private var selectedPosition: Int = -1

    override fun convert(holder: BaseViewHolder, item: HotRecords, position: Int) {
        // Only an empty smallCover falls back, so a blank one such as " " is still used. For
        // example, smallCover "a.jpg" gives ossPrefix + "/a.jpg".
        val url = if (item.smallCover.isNotEmpty())
            AppUtils.ossPrefix + "/" +item.smallCover
        else
            AppUtils.ossPrefix + "/" +item.coverUrl
        val image = holder.getView<AppCompatImageView>(R.id.iv_image)
        Glide.with(context)
            .load(url)
            .into(image)
        if (selectedPosition == position) {
            holder.setVisible(R.id.tv_use)
        } else {
            holder.setGone(R.id.tv_use)
        }
        if (item.vip == 1) {
            holder.setVisible(R.id.iv_vip)
        } else {
            holder.setGone(R.id.iv_vip)
        }
    }

    fun resetSelection() {
        // notifyItemChanged gets the old position before it is cleared; clearing first would pass
        // -1.
        notifyItemChanged(selectedPosition)
        this.selectedPosition = -1
    }

}

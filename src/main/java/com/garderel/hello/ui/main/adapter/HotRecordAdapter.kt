package com.garderel.hello.ui.main.adapter

import androidx.appcompat.widget.AppCompatImageView
import app.AppUtils
import com.bumptech.glide.Glide
import com.garderel.hello.R
import com.garderel.hello.bean.main.HotRecords
import tb.c_2
import tb.d_2

class HotRecordAdapter(
    layoutResId: Int,
    data: MutableList<HotRecords>
) : c_2<HotRecords, d_2>(layoutResId, data) {

    /**
     * -1 matches no position, so every row gives tv_use to S.
     */
    private var selectedPosition: Int = -1

    override fun S(holder: d_2, item: HotRecords, position: Int) {
        // smallCover is used when it is non-empty; otherwise coverUrl is used. Both get the same
        // prefix and "/".
        val url = if (item.smallCover.isNotEmpty())
            AppUtils.userToken + "/" +item.smallCover
        else
            AppUtils.userToken + "/" +item.coverUrl
        val image = holder.O<AppCompatImageView>(R.id.iv_image)
        Glide.with(W())
            .load(url)
            .into(image)
        if (selectedPosition == position) {
            holder.X(R.id.tv_use)
        } else {
            holder.S(R.id.tv_use)
        }
        if (item.vip == 1) {
            holder.X(R.id.iv_vip)
        } else {
            holder.S(R.id.iv_vip)
        }
    }

    fun resetSelection() {
        // m() gets the old position before it is cleared; clearing first would pass -1.
        m(selectedPosition)
        this.selectedPosition = -1
    }

}

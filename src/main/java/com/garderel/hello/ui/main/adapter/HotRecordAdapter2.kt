/*
 * Binds each HotRecords item to a row by loading its cover with Glide, showing or hiding a VIP
 * badge, and setting the template name as the title.
 */
package com.garderel.hello.ui.main.adapter

import app.AppUtils
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.garderel.hello.R
import com.garderel.hello.bean.main.HotRecords
import baseadapter.BaseQuickAdapter
import baseadapter.BaseViewHolder

class HotRecordAdapter2(layout: Int, list: MutableList<HotRecords>) :
    BaseQuickAdapter<HotRecords, BaseViewHolder>(layout, list) {

    override fun convert(helper: BaseViewHolder, item: HotRecords, i: Int) {
        with(item) {
            // Uses mediumCover when it is non-empty and falls back to coverUrl otherwise; either
            // one is joined to AppUtils.ossPrefix with a slash, so a mediumCover of "a.jpg" loads
            // prefix + "/a.jpg".
            val path = if (this.mediumCover.isNotEmpty()) {
                AppUtils.ossPrefix + "/" + this.mediumCover
            } else
                AppUtils.ossPrefix + "/" + this.coverUrl
            val imageView = helper.getView<ShapeableImageView>(R.id.iv_image)
            Glide.with(context)
                .load(path)
                .into(imageView)
            // Only a vip of 0 hides the badge, and any other value shows it.
            if (this.vip == 0)
                helper.setGone(R.id.iv_vip)
            else {
                helper.setVisible(R.id.iv_vip)
            }
            helper.setText(R.id.tv_title, this.templateName)
        }
    }
}

/*
 * Binds each HotRecords item to a row. The trimmed templateName goes into the text view, and Glide
 * loads a cover from AppUtils.ossPrefix plus a slash plus a path. The VIP badge is hidden only
 * when vip is 0.
 */
package app.adapter

import baseadapter.BaseQuickAdapter
import baseadapter.BaseViewHolder
import androidx.appcompat.widget.AppCompatImageView
import app.AppUtils
import com.bumptech.glide.Glide
import com.garderel.hello.R
import com.garderel.hello.bean.main.HotRecords

class HotRecordAdapter(layoutResId: Int, datas: MutableList<HotRecords>) :
    BaseQuickAdapter<HotRecords, BaseViewHolder>(layoutResId, datas) {

    override fun convert(holder: BaseViewHolder, item: HotRecords, position: Int) {
        holder.setText(R.id.tv_msg, item.templateName.trim())
        val imageView = holder.getView<AppCompatImageView>(R.id.iv_image)
        // A non-empty smallCover wins; an empty one falls back to coverUrl, so "" and "a.png" load
        // prefix/a.png.
        val content: String = if (item.smallCover.isNotEmpty()) {
            AppUtils.ossPrefix + "/" + item.smallCover
        } else {
            AppUtils.ossPrefix + "/" + item.coverUrl
        }
        Glide.with(context).load(content).into(imageView)
        if (item.vip == 0) {
            holder.setGone(R.id.iv_vip)
        } else {
            holder.setVisible(R.id.iv_vip)
        }
    }
}

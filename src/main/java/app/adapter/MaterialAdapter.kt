/*
 * Binds MaterialRecord rows by loading each coverUrl into the source-material image with Glide and
 * toggling a VIP badge.
 */
package app.adapter

import baseadapter.BaseQuickAdapter
import baseadapter.BaseViewHolder
import androidx.appcompat.widget.AppCompatImageView
import app.AppUtils
import com.bumptech.glide.Glide
import com.garderel.hello.R
import com.garderel.hello.bean.edit.MaterialRecord

class MaterialAdapter(layoutResId: Int, datas: MutableList<MaterialRecord>) :
    BaseQuickAdapter<MaterialRecord, BaseViewHolder>(layoutResId, datas) {

    override fun convert(holder: BaseViewHolder, item: MaterialRecord, position: Int) {
        val imageView = holder.getView<AppCompatImageView>(R.id.iv_source_material)
        // Every cover path is prefixed with AppUtils.ossPrefix plus a slash before Glide loads it.
        val content: String = AppUtils.ossPrefix + "/" + item.coverUrl
        Glide.with(context).load(content).into(imageView)
        // Only vip 0 hides the badge; any other value, not just 1, shows it.
        if (item.vip == 0) {
            holder.setGone(R.id.iv_vip)
        } else {
            holder.setVisible(R.id.iv_vip)
        }
    }

}

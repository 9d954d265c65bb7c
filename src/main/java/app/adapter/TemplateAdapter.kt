/*
 * Binds MyTemplate rows by loading the prefixed coverUrl into the image view with Glide and
 * showing the VIP badge for one vip value.
 */
package app.adapter

import baseadapter.BaseQuickAdapter
import baseadapter.BaseViewHolder
import androidx.appcompat.widget.AppCompatImageView
import app.AppUtils
import com.bumptech.glide.Glide
import com.garderel.hello.R
import com.garderel.hello.bean.edit.template.MyTemplate

class TemplateAdapter(layoutResId: Int, datas: MutableList<MyTemplate>) :
    BaseQuickAdapter<MyTemplate, BaseViewHolder>(layoutResId, datas) {

    override fun convert(holder: BaseViewHolder, item: MyTemplate, position: Int) {
        // Cover path gets the AppUtils.ossPrefix prefix and a slash.
        val content: String = AppUtils.ossPrefix + "/" + item.coverUrl
        val imageView = holder.getView<AppCompatImageView>(R.id.image)
        Glide.with(context).load(content).into(imageView)
        // Only exactly 1 shows the badge; 0, 2 or any other value hides it.
        if (item.vip == 1) {
            holder.setVisible(R.id.iv_vip)
        } else {
            holder.setGone(R.id.iv_vip)
        }
    }
}

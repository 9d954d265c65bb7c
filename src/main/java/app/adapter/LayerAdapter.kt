/*
 * Binds LayerBean rows in a layer list: a thumbnail picked by type, plus the visibility of the
 * menu marker, cloud icon, more-layers button and violation mask. The full convert redraws every
 * part, while the payload convert only updates the menu marker for an isShowMenu key. toggleMenu
 * leaves at most one row with its menu open, notifies each row it changes, and returns that row's
 * new state and id.
 */
package app.adapter

import baseadapter.BaseViewHolder
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.garderel.hello.R
import com.garderel.hello.bean.edit.layer.LayerBean
import com.garderel.hello.bean.edit.layer.LayerDataBean
import baseadapter.BaseListAdapter

class LayerAdapter(layoutResId: Int, datas: MutableList<LayerBean>) :
    BaseListAdapter<LayerBean>(layoutResId, datas) {

    /**
     * Read in convert only; starts empty, which shows the more-layers button.
     */
    private var livePower: String = ""

    override fun convert(helper: BaseViewHolder, item: LayerBean, position: Int) {
        val imageView = helper.getView<AppCompatImageView>(R.id.image)
        // Type 1 loads videoUrl and types 3 and 4 load drawableUrl, all falling back to
        // ic_layer_chart on error. Type 2 shows ic_audio_chart, and any other type shows
        // ic_layer_chart.
        when (item.type) {
            1 ->
                Glide.with(context).load(item.videoUrl).error(R.drawable.ic_layer_chart)
                    .into(imageView)
            2 ->
                Glide.with(context).load(R.drawable.ic_audio_chart).into(imageView)
            3 ->
                Glide.with(context).load(item.drawableUrl).error(R.drawable.ic_layer_chart)
                    .into(imageView)
            4 ->
                Glide.with(context).load(item.drawableUrl).error(R.drawable.ic_layer_chart)
                    .into(imageView)
            else ->
                Glide.with(context).load(R.drawable.ic_layer_chart).into(imageView)
        }
        if (item.isShowMenu) {
            helper.setVisible(R.id.item_select)
        } else {
            helper.setGone(R.id.item_select)
        }
        if (item.isCloudSpace) {
            helper.setVisible(R.id.iv_cloud_icon)
        } else {
            helper.setGone(R.id.iv_cloud_icon)
        }
        // Only exactly "3" hides the more-layers button; every other value, the initial empty
        // string included, shows it.
        if (livePower == "3") {
            helper.setGone(R.id.iv_more_layers)
        } else {
            helper.setVisible(R.id.iv_more_layers)
        }

        // status 0 shows both the mask and the violation text; any other status hides both
        // together.
        if (item.status == 0) {
            helper.setVisible(R.id.mask, R.id.tv_content_violation)
        } else {
            helper.setGone(R.id.mask, R.id.tv_content_violation)
        }
    }

    override fun convert(
        holder: BaseViewHolder,
        item: LayerBean,
        payloads: List<Any>
    ) {
        super.convert(holder, item, payloads)
        // Only the first payload is read, and it is cast to a Bundle; keys other than isShowMenu
        // change nothing.
        val bundle = payloads[0] as Bundle
        for (key in bundle.keySet()) {
            when (key) {
                "isShowMenu" -> {
                    if (item.isShowMenu) {
                        holder.setVisible(R.id.item_select)
                    } else {
                        holder.setGone(R.id.item_select)
                    }
                }
            }
        }
    }

    /**
     * Flips isShowMenu at position and closes every other open row, notifying each changed index.
     * For example, with row 0 open and position 2, row 0 closes, row 2 opens, and the result is
     * (true, id of row 2). If position matches no row, the result stays (false, "-1").
     */
    fun toggleMenu(position: Int): LayerDataBean {
        var select = false
        var id = "-1"
        data.forEachIndexed { index, item ->
            if (index == position) {
                item.isShowMenu = !item.isShowMenu
                select = item.isShowMenu
                id = item.id
                notifyItemChanged(position)
            } else {
                if (item.isShowMenu) {
                    item.isShowMenu = false
                    notifyItemChanged(index)
                }
            }
        }

        return LayerDataBean(select, id)
    }

    /**
     * No notify is sent, so rows already drawn keep their button state until they are bound again.
     */
    fun setLivePower(livePower: String) {
        this.livePower = livePower
    }

}

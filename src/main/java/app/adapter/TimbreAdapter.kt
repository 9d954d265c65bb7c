/*
 * Binds voice records, each row showing the name and an icon loaded under the OSS prefix. One row
 * is marked as selected and, while its preview plays, also as playing. Both are adapter-wide
 * state, and each setter redraws every row so the marks stay together.
 */
package app.adapter

import androidx.appcompat.widget.AppCompatImageView
import app.AppUtils
import baseadapter.BaseQuickAdapter
import baseadapter.BaseViewHolder
import com.bumptech.glide.Glide
import com.garderel.hello.R
import com.garderel.hello.bean.edit.timbre.TimbreRecord

class TimbreAdapter(layoutResId: Int, datas: MutableList<TimbreRecord>) :
    BaseQuickAdapter<TimbreRecord, BaseViewHolder>(layoutResId, datas) {

    /**
     * Id of the row that shows the selection mark, compared with TimbreRecord.id.
     */
    private var selectedId = ""

    /**
     * Whether the selected voice's preview is playing; its row then shows the playing mark.
     */
    private var playing = false

    override fun convert(holder: BaseViewHolder, item: TimbreRecord, position: Int) {
        holder.setText(R.id.tv_name, item.voiceName)
        val imageView = holder.getView<AppCompatImageView>(R.id.iv_icon)
        // If the icon fails to load, the default tone drawable is shown instead.
        Glide.with(context).load(AppUtils.ossPrefix + "/" + item.iconUrl)
            .error(R.drawable.ic_default_tone).into(imageView)
        if (item.id == selectedId) {
            holder.setVisible(R.id.item_select)
        } else {
            holder.setGone(R.id.item_select)
        }
        // The playing mark needs both conditions, so setPlaying alone shows nothing while no row
        // is selected.
        if (item.id == selectedId && playing) {
            holder.setVisible(R.id.giv_gif)
        } else {
            holder.setGone(R.id.giv_gif)
        }
    }

    fun setSelectedId(id: String) {
        selectedId = id
        notifyDataSetChanged()
    }

    fun setPlaying(playing: Boolean) {
        this.playing = playing
        notifyDataSetChanged()
    }

    fun clearData() {
        data.clear()
    }

    /**
     * The preview player goes with the view, so a later view starts with nothing playing.
     */
    fun release() {
        playing = false
    }
}

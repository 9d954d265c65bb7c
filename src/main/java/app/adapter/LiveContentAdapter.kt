/*
 * Binds LiveContentBean rows and tracks one selected row by adapter position, with -1 meaning
 * none. convert draws the name, the selection marker, the more button and a violation mask for
 * status 0. When contentType is 1 it also loads one shared cover image. The selection setters that
 * call notifyDataSetChanged redraw at once. selectById, deselectById, setLivePower and
 * setContentType only change state that the next bind reads.
 */
package app.adapter

import baseadapter.BaseViewHolder
import app.AppUtils
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.garderel.hello.R
import com.garderel.hello.bean.edit.live.LiveContentBean
import baseadapter.BaseListAdapter

class LiveContentAdapter(layoutResId: Int, datas: MutableList<LiveContentBean>) :
    BaseListAdapter<LiveContentBean>(layoutResId, datas) {
    /**
     * -1 means no selection; getSelectedItem treats any value outside 0 until data.size as none.
     */
    private var selectedPosition = -1
    private var imageUrl: String = ""
    private var livePower: String = ""

    /**
     * Starts at 2, so no cover image is loaded until setContentType(1) is called.
     */
    private var contentType: Int = 2

    override fun convert(holder: BaseViewHolder, item: LiveContentBean, position: Int) {
        holder.setText(R.id.tv_msg, item.fragmentName)
        if (contentType == 1) {
            // Every row uses the same imageUrl from setImageUrl, not a per-item path;
            // ic_voice_background shows if loading fails.
            val content: String = AppUtils.ossPrefix + "/" + imageUrl
            val imageView = holder.getView<ShapeableImageView>(R.id.iv_image)
            Glide.with(context).load(content).error(R.drawable.ic_voice_background).into(imageView)
        }
        if (selectedPosition == position) {
            holder.setVisible(R.id.item_select)
        } else {
            holder.setGone(R.id.item_select)
        }

        if (livePower == "3") {
            holder.setGone(R.id.iv_more)
        } else {
            holder.setVisible(R.id.iv_more)
        }

        if (item.status == 0) {
            holder.setVisible(R.id.mask, R.id.tv_content_violation)
        } else {
            holder.setGone(R.id.mask, R.id.tv_content_violation)
        }
    }

    /**
     * An empty currentId, or an id with no match, leaves the selection unchanged.
     */
    fun selectById(currentId: String) {
        if (currentId.isNotEmpty()) {
            data.forEach { item ->
                if (currentId == item.id) {
                    // The position comes from sort minus one, not the list index; with several
                    // matches the last wins, and unlike setSelectedPosition,
                    // notifyDataSetChanged() is not called.
                    selectedPosition = item.sort - 1
                }
            }
        }
    }

    /**
     * Clears the selection only if the currently selected row carries this id; no redraw is
     * triggered.
     */
    fun deselectById(id: String) {
        getSelectedItem()?.let { item ->
            if (item.id == id) {
                selectedPosition = -1
            }
        }
    }

    fun setImageUrl(imageUrl: String) {
        this.imageUrl = imageUrl
        notifyDataSetChanged()
    }

    fun setLivePower(livePower: String) {
        this.livePower = livePower
    }

    fun getSelectedItem(): LiveContentBean? {
        // Guards the index, so -1 or a position past the end yields null instead of reading data.
        return if (selectedPosition in 0 until data.size) {
            data[selectedPosition]
        } else {
            null
        }
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun setContentType(type: Int) {
        contentType = type
    }

    /**
     * Choosing the already selected position clears it and returns false; any other position
     * becomes selected and returns true. For example, with 2 selected, toggleSelection(2) gives -1
     * and false, and toggleSelection(5) gives 5 and true.
     */
    fun toggleSelection(position: Int): Boolean {
        val isSelected: Boolean = if (selectedPosition == position) {
            selectedPosition = -1
            notifyDataSetChanged()
            false
        } else {
            selectedPosition = position
            notifyDataSetChanged()
            true
        }
        return isSelected
    }

    fun clearSelection() {
        selectedPosition = -1
        notifyDataSetChanged()
    }
}

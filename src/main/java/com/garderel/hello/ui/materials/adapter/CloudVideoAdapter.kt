/*
 * Binds video material items into list cells and refreshes the list through a background diff.
 * convert does a full bind of the thumbnail bitmap, duration, name, selection badge and mask
 * views. convertPayloads repaints only the badge and mask on partial updates. updateData diffs a
 * snapshot of the current data against the new list by id off the main thread, then hands the
 * result to setDiffNewData on Main.
 */
package com.garderel.hello.ui.materials.adapter

import com.garderel.hello.R
import com.garderel.hello.bean.materials.CloudVideoBean
import diff.ItemDiffCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import baseadapter.BaseQuickAdapter
import baseadapter.BaseViewHolder
import androidx.recyclerview.widget.DiffUtil

/**************
 * @类描述： 云端视频素材适配器
 ***************/
class CloudVideoAdapter(layoutResId: Int, data: MutableList<CloudVideoBean>) : BaseQuickAdapter<CloudVideoBean, BaseViewHolder>(layoutResId, data) {
    private var diffJob: Job? = null
    /**
     * The badge and mask are redrawn whatever the payloads hold, so a partial notify leaves the
     * bitmap and text untouched.
     */
    override fun convertPayloads(holder: BaseViewHolder, item: CloudVideoBean, payloads: List<Any?>) {
        super.convertPayloads(holder, item, payloads)
        if (item.isCheck) {
            holder.setBackgroundResource(R.id.tv_number, R.drawable.purple_circular)
                .setText(R.id.tv_number, item.position.toString())
        } else {
            holder.setBackgroundResource(R.id.tv_number, R.drawable.gray_circle)
                .setText(R.id.tv_number, "")
        }
        if (item.status == 0) {
            holder.setVisible(R.id.mask, R.id.tv_content_violation, R.id.tv_violation_tips)
        } else {
            holder.setGone(R.id.mask, R.id.tv_content_violation, R.id.tv_violation_tips)
        }
    }

    override fun convert(holder: BaseViewHolder, item: CloudVideoBean, position: Int) {
        // The bitmap is set to null explicitly so that a recycled cell does not keep the previous
        // item's thumbnail.
        if (item.bitmap != null) {
            holder.setImageBitmap(R.id.iv_image, item.bitmap)
        } else {
            holder.setImageBitmap(R.id.iv_image, null)
        }
        holder.setText(R.id.tv_duration, item.durationStr)
            .setText(R.id.tv_name, item.materialName)

        // A checked item shows its position, so position 3 gives a purple circle reading "3". An
        // unchecked item gets a gray circle with empty text.
        if (item.isCheck) {
            holder.setBackgroundResource(R.id.tv_number, R.drawable.purple_circular)
                .setText(R.id.tv_number, item.position.toString())
        } else {
            holder.setBackgroundResource(R.id.tv_number, R.drawable.gray_circle)
                .setText(R.id.tv_number, "")
        }
        // Status 0 shows the mask and both violation views. Any other value makes them gone, so
        // they take no layout space.
        if (item.status == 0) {
            holder.setVisible(R.id.mask, R.id.tv_content_violation, R.id.tv_violation_tips)
        } else {
            holder.setGone(R.id.mask, R.id.tv_content_violation, R.id.tv_violation_tips)
        }

    }

    /**
     * Diff 算法
     * @param newList MutableList<CloudVideoBean>
     */
    fun updateData(newList: MutableList<CloudVideoBean>) {
        // An older job cancelled here cannot apply stale results, because withContext checks for
        // cancellation before it switches to Main.
        diffJob?.cancel()
        // The snapshot is taken on the calling thread, so the background diff does not read the
        // live list.
        val oldList = data.toMutableList()
        val scope = CoroutineScope(Dispatchers.Default)
        diffJob = scope.launch {
            val diffResult = DiffUtil.calculateDiff(ItemDiffCallback(oldList, newList) { it.id })
            withContext(Dispatchers.Main) {
                setDiffNewData(diffResult, newList)
            }
            cancel()
        }
    }
}

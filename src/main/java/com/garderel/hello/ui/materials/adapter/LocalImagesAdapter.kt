/*
 * Binds local image items into list cells. Each thumbnail is loaded from its content URI with
 * Glide, with a placeholder shown meanwhile, and each cell also gets a numbered selection badge
 * and a display name. convertPayloads repaints only the badge on partial updates. updateData diffs
 * the adapter's data against the new list by id, applies the result through setDiffNewData and
 * cancels any earlier diff that is still pending.
 */
package com.garderel.hello.ui.materials.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.garderel.hello.R
import com.garderel.hello.bean.materials.LocalImagesBean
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
 * @类描述： 本地图片素材适配器
 ***************/
class LocalImagesAdapter(layoutResId: Int, data: MutableList<LocalImagesBean>) : BaseQuickAdapter<LocalImagesBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Holds the most recent diff coroutine so that the next updateData call can cancel it.
     */
    private var diffJob: Job? = null

    /**
     * The payload rebind touches only the badge, so toggling selection does not reload the image
     * through Glide.
     */
    override fun convertPayloads(holder: BaseViewHolder, item: LocalImagesBean, payloads: List<Any?>) {
        super.convertPayloads(holder, item, payloads)
        if (item.isCheck) {
            holder.setBackgroundResource(R.id.tv_number, R.drawable.purple_circular)
                .setText(R.id.tv_number, item.position.toString())
        } else {
            holder.setBackgroundResource(R.id.tv_number, R.drawable.gray_circle)
                .setText(R.id.tv_number, "")
        }
    }

    override fun convert(holder: BaseViewHolder, item: LocalImagesBean, position: Int) {

        val iv_image = holder.getView<ImageView>(R.id.iv_image)
        // The Glide request uses the adapter's context, and the placeholder stays until the URI
        // has loaded.
        Glide.with(context).load(item.contentUri).placeholder(R.drawable.ic_local_image).into(iv_image)
        // A checked item shows its position, so position 2 gives a purple circle reading "2". An
        // unchecked item shows a blank gray circle.
        if (item.isCheck) {
            holder.setBackgroundResource(R.id.tv_number, R.drawable.purple_circular)
                .setText(R.id.tv_number, item.position.toString())
        } else {
            holder.setBackgroundResource(R.id.tv_number, R.drawable.gray_circle)
                .setText(R.id.tv_number, "")
        }
        holder.setText(R.id.tv_name, item.displayName)

    }

    /**
     * Diff 算法
     * @param newList MutableList<LocalImagesBean>
     */
    fun updateData(newList: MutableList<LocalImagesBean>) {
        // Each call makes its own scope. The diff against the current data runs off the main
        // thread, and setDiffNewData runs on Main.
        diffJob?.cancel()
        val scope = CoroutineScope(Dispatchers.Default)
        diffJob = scope.launch {
            // Items are matched by the id selector passed to ItemDiffCallback. The adapter's
            // current data list itself is used as the old list.
            val diffResult = DiffUtil.calculateDiff(ItemDiffCallback(data, newList) { it.id })
            withContext(Dispatchers.Main) {
                setDiffNewData(diffResult, newList)
            }
            // Cancels this coroutine's own scope once the new list has been applied.
            cancel()
        }
    }
}

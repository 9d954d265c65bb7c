/*
 * Shows local image items as rows with a thumbnail and a number badge, and replaces the list
 * through a DiffUtil pass run off the main thread. The convert overload with a position loads the
 * thumbnail with Glide and sets the badge. The payload overload redraws only the badge, so a
 * payload bind leaves the thumbnail as it is. refreshList keeps its coroutine in diffJob and
 * cancels the previous one before it starts. It computes the diff on Dispatchers.Default and
 * applies it with setDiffNewData on the main thread.
 */
package com.garderel.hello.ui.local.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import baseadapter.BaseQuickAdapter
import baseadapter.BaseViewHolder
import com.bumptech.glide.Glide
import com.garderel.hello.R
import com.garderel.hello.bean.materials.LocalImagesBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import diff.ItemDiffCallback

/**
 * 	<p/>
 * 	......................................................................................
 * 	.                    江城子 . 程序员之歌                                               .
 * 	.                    十年生死两茫茫，写程序，到天亮。                                    .
 * 	.                    千行代码，Bug何处藏。                                             .
 * 	.                    纵使上线又怎样，朝令改，夕断肠。                                    .
 * 	.                    领导每天新想法，天天改，日日忙。                                    .
 * 	.                    相顾无言，惟有泪千行。                                            .
 * 	.                    每晚灯火阑珊处，夜难寐，加班狂。                                    .
 * 	......................................................................................
 * 	<p/>
 * 	<p/>
 * @Description: 本地图片
 * 
 */
class LocalImageAdapter(layoutResId: Int, data: MutableList<LocalImagesBean>) :
    BaseQuickAdapter<LocalImagesBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Holds the pending diff coroutine, if any, so that a newer refreshList call can cancel it
     * first.
     */
    private var diffJob: Job? = null

    override fun convert(holder: BaseViewHolder, item: LocalImagesBean, position: Int) {
        val imgView = holder.getView<ImageView>(R.id.iv_image)
        // Glide shows ic_local_image in iv_image until the image at contentUri has loaded.
        Glide.with(context)
            .load(item.contentUri)
            .placeholder(R.drawable.ic_local_image)
            .into(imgView)
        // Shows the selection order in a purple circle when checked, so position 2 shows "2";
        // otherwise the badge is a gray circle with empty text.
        if (item.isCheck) {
            holder.setBackgroundResource(R.id.tv_number, R.drawable.purple_circular).setText(
                R.id.tv_number, item.position.toString()
            )
        } else {
            holder.setBackgroundResource(R.id.tv_number, R.drawable.gray_circle).setText(
                R.id.tv_number, ""
            )
        }
    }

    fun refreshList(newList: MutableList<LocalImagesBean>) {
        // Diff is computed off the main thread, then applied on the main thread
        diffJob?.cancel()
        // data is read inside this background coroutine, so the diff compares against the
        // adapter's list as it stands when the coroutine runs.
        diffJob = CoroutineScope(Dispatchers.Default).launch {
            val oldList = data
            val diffCallback = ItemDiffCallback(oldList, newList) { it.id }
            val diffResult = DiffUtil.calculateDiff(diffCallback)
            withContext(Dispatchers.Main) {
                // The adapter is changed only on the main thread, and a job cancelled before this
                // switch never applies its result.
                setDiffNewData(diffResult, newList)
            }
            cancel()
        }
    }

    override fun convert(holder: BaseViewHolder, item: LocalImagesBean, payloads: MutableList<Any>) {
        super.convert(holder, item, payloads)
        // Only the badge changes here, with the same checked and unchecked rule as the full bind.
        if (item.isCheck) {
            holder.setBackgroundResource(R.id.tv_number, R.drawable.purple_circular).setText(
                R.id.tv_number, item.position.toString()
            )
        } else {
            holder.setBackgroundResource(R.id.tv_number, R.drawable.gray_circle).setText(
                R.id.tv_number, ""
            )
        }
    }
}

/*
 * Shows local video items as rows with a thumbnail, a duration label and a number badge, and
 * replaces the list through a background DiffUtil pass. The convert overload with a position loads
 * the thumbnail with Glide and fills in the duration and the badge. The payload overload redraws
 * only the badge. refreshList takes the current data on the calling thread, cancels any diff still
 * held in diffJob, and diffs on Dispatchers.Default. It then hands the result and the new list to
 * setDiffNewData on the main thread.
 */
package com.garderel.hello.ui.local.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import baseadapter.BaseQuickAdapter
import baseadapter.BaseViewHolder
import com.bumptech.glide.Glide
import com.garderel.hello.R
import com.garderel.hello.bean.materials.LocalVideoBean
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
 * @Description: 本地视频适配器
 * 
 */
class LocalVideoAdapter(layoutResId: Int, data: MutableList<LocalVideoBean>) :
    BaseQuickAdapter<LocalVideoBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Holds the latest diff coroutine so that the next refreshList call can cancel it, and stays
     * null before the first refresh.
     */
    private var diffJob: Job? = null

    override fun convert(holder: BaseViewHolder, item: LocalVideoBean, position: Int) {
        val imgView = holder.getView<ImageView>(R.id.iv_image)
        // Glide keeps ic_local_image in iv_image until the frame loaded from contentUri is ready.
        Glide.with(context)
            .load(item.contentUri)
            .placeholder(R.drawable.ic_local_image)
            .into(imgView)
        // durationStr is shown as it is, with no formatting done in this adapter.
        holder.setText(R.id.tv_duration, item.durationStr)

        // A checked item shows its selection order in a purple circle, so position 5 shows "5"; an
        // unchecked item gets a gray circle with empty text.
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

    /**
     * newList is a read-only List, and it is passed to setDiffNewData unchanged.
     */
    fun refreshList(newList: List<LocalVideoBean>) {
        // Diff is computed off the main thread, then applied on the main thread
        diffJob?.cancel()
        // The old list is captured on the calling thread before diffing. Neither list
        // should be modified until setDiffNewData has run.
        val oldList = data
        // oldList was taken before launch, so the diff compares against the data the adapter held
        // at the moment of this call.
        diffJob = CoroutineScope(Dispatchers.Default).launch {
            val diffCallback = ItemDiffCallback(oldList, newList) { it.id }
            val diffResult = DiffUtil.calculateDiff(diffCallback)
            // Applies the result on the main thread, and withContext throws instead if this job
            // was cancelled before the switch.
            withContext(Dispatchers.Main) {
                setDiffNewData(diffResult, newList)
            }
            // Ends the coroutine by cancelling its own scope once the new data has been applied.
            cancel()
        }
    }

    override fun convert(holder: BaseViewHolder, item: LocalVideoBean, payloads: MutableList<Any>) {
        super.convert(holder, item, payloads)
        // Redraws only the badge by the same rule as the full bind, leaving the thumbnail and
        // duration as they are.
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

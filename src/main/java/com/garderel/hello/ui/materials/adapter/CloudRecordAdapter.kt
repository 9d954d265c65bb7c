/*
 * Binds cloud material records into list rows and replaces the list through a diff. Both convert
 * overloads set the number badge and the violation mask from isCheck and status, and only the full
 * bind also sets the name. updateList computes the diff off the main thread and applies it on the
 * main thread, with at most one pending job.
 */
package com.garderel.hello.ui.materials.adapter

import androidx.recyclerview.widget.DiffUtil
import baseadapter.BaseQuickAdapter
import baseadapter.BaseViewHolder
import com.garderel.hello.R
import com.garderel.hello.bean.materials.CloudRecordBean
import diff.ItemDiffCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CloudRecordAdapter(layoutResId: Int, data: MutableList<CloudRecordBean>) :
    BaseQuickAdapter<CloudRecordBean, BaseViewHolder>(layoutResId, data) {

    /**
     * The number badge shows item.position only while the item is checked. Status 0 shows the
     * violation mask and its two texts; any other status hides them.
     */
    override fun convert(holder: BaseViewHolder, item: CloudRecordBean, position: Int) {
        holder.setText(R.id.tv_name, item.materialName)
        if (item.isCheck) {
            holder.setBackgroundResource(R.id.tv_number, R.drawable.purple_circular).setText(R.id.tv_number, item.position.toString())
        } else {
            holder.setBackgroundResource(R.id.tv_number, R.drawable.gray_circle).setText(R.id.tv_number, "")
        }

        // 内容违规
        if (item.status != 0){
            holder.setGone(R.id.mask,R.id.tv_content_violation, R.id.tv_violation_tips)

        }else{
            holder.setVisible(R.id.mask,R.id.tv_content_violation, R.id.tv_violation_tips)

        }
    }

    /**
     * This is a partial rebind: after super.convert it refreshes only the badge and the mask, and
     * leaves tv_name as it was.
     */
    override fun convert(holder: BaseViewHolder, item: CloudRecordBean, payloads: MutableList<Any>) {
        super.convert(holder, item, payloads)

        if(item.isCheck){
            holder.setBackgroundResource(R.id.tv_number, R.drawable.purple_circular).setText(R.id.tv_number, item.position.toString())

        }else{
            holder.setBackgroundResource(R.id.tv_number, R.drawable.gray_circle).setText(R.id.tv_number, "")
       }

        // 内容违规
        if (item.status != 0){
            holder.setGone(R.id.mask,R.id.tv_content_violation, R.id.tv_violation_tips)

        }else{
            holder.setVisible(R.id.mask,R.id.tv_content_violation, R.id.tv_violation_tips)

        }

    }


    /**
     * Holds the latest updateList job so that the next call can cancel it.
     */
    private var updateJob: Job? = null

    fun updateList(newList: MutableList<CloudRecordBean>){
        updateJob?.cancel()
        // The copy is taken on the calling thread, so later adds or removals on data do not change
        // the list the background diff reads.
        val oldList = data.toMutableList()
        updateJob = CoroutineScope(Dispatchers.Default).launch {
            val differResult: DiffUtil.DiffResult = DiffUtil.calculateDiff(ItemDiffCallback(oldList, newList) { it.id })
            withContext(Dispatchers.Main) {
                // If data no longer equals the snapshot, the background result is stale and the
                // diff is redone against data here. For example, a snapshot of [A, B] with data
                // now [A, B, C] is diffed again.
                val result = if (data == oldList) differResult else DiffUtil.calculateDiff(ItemDiffCallback(data, newList) { it.id })
                setDiffNewData(result, newList)
            }
            // Cancels the one-off scope created for this job once the new data has been applied.
            cancel()
        }

    }

}

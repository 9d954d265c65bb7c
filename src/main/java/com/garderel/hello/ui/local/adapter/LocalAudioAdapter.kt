/*
 * Shows local audio items as rows with a name and a number badge, and replaces the list by diffing
 * it away from the main thread. The convert overload with a position sets the name and the badge,
 * while the payload overload redraws only the badge. refreshList cancels any diff still held in
 * diffJob. It then computes a DiffUtil result on Dispatchers.Default and passes it, with the new
 * list, to setDiffNewData on the main thread.
 */
package com.garderel.hello.ui.local.adapter

import androidx.recyclerview.widget.DiffUtil
import diff.ItemDiffCallback
import baseadapter.BaseQuickAdapter
import baseadapter.BaseViewHolder
import com.garderel.hello.R
import com.garderel.hello.bean.materials.LocalAudioBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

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
 * @Description: 本地音频
 * 
 */
class LocalAudioAdapter(layoutResId: Int, data: MutableList<LocalAudioBean>) :
    BaseQuickAdapter<LocalAudioBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Holds the latest diff coroutine so the next refreshList call can cancel it, and stays null
     * until the first refresh.
     */
    private var diffJob: Job? = null

    override fun convert(holder: BaseViewHolder, item: LocalAudioBean, position: Int) {
        holder.setText(R.id.tv_name, item.displayName)
        // A checked item shows its selection order in a purple circle, so isCheck true with
        // position 3 shows "3"; an unchecked item gets a gray circle with empty text.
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

    fun refreshList(newList: MutableList<LocalAudioBean>) {
        // Diff is computed off the main thread, then applied on the main thread
        diffJob?.cancel()
        // A new scope is made on each call, and data is read inside the coroutine, so the old list
        // is whatever the adapter holds when the coroutine starts.
        diffJob = CoroutineScope(Dispatchers.Default).launch {
            val oldList = data
            val diffCallback = ItemDiffCallback(oldList, newList) { it.id }
            val diffResult = DiffUtil.calculateDiff(diffCallback)
            // If this job was cancelled before the switch to the main thread, withContext throws
            // and this stale result is never applied.
            withContext(Dispatchers.Main) {
                setDiffNewData(diffResult, newList)
            }
            // The new data has already been applied here, so cancelling this coroutine's own scope
            // ends it with no further work.
            cancel()
        }
    }

    override fun convert(holder: BaseViewHolder, item: LocalAudioBean, payloads: MutableList<Any>) {
        super.convert(holder, item, payloads)
        // Applies the same badge rule as the full bind but leaves the name text untouched.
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

/*
 * Binds local material records into list rows. Each full bind loads the item's image with Glide,
 * records the image's pixel size on the item, and sets the name, number badge and violation mask.
 * Partial binds refresh only the badge and the mask. updateList diffs the current data against a
 * new list on Dispatchers.Default and applies the result on the main thread.
 */
package com.garderel.hello.ui.materials.adapter

import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.DiffUtil
import app.AppUtils
import baseadapter.BaseQuickAdapter
import baseadapter.BaseViewHolder
import com.bumptech.glide.Glide
import com.garderel.hello.R
import com.garderel.hello.bean.materials.CloudRecordBean
import diff.ItemDiffCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class LocalRecordAdapter(layoutResId: Int, data: MutableList<CloudRecordBean>) :
    BaseQuickAdapter<CloudRecordBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Holds the latest updateList job, and each call cancels the one before it.
     */
    private var diffJob: Job? = null

    override fun convert(holder: BaseViewHolder, item: CloudRecordBean, position: Int) {
        val image = holder.getView<AppCompatImageView>(R.id.iv_image)

        // For example, a materialUrl of "a/b.png" loads AppUtils.ossPrefix followed by "/a/b.png".
        val path = AppUtils.ossPrefix + "/" + item.materialUrl


        (image.getTag(R.id.iv_image) as? CustomTarget<*>)?.let { Glide.with(context).clear(it) }
        // A recycled row may still hold a target from its previous item. Clearing that target
        // first stops the old load from landing here, and the new target is saved in the view tag
        // for the next bind.
        val target = Glide.with(context).load(path).placeholder(R.drawable.ic_local_image).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                item.apply {
                    // Writes the drawable's intrinsic size onto the bean, so width and height are
                    // set only after the item's image has loaded once.
                    width = resource.intrinsicWidth
                    height = resource.intrinsicHeight
                }


                image.setImageDrawable(resource)
            }

            // Runs when Glide clears this target, which includes the clear done on the row's next
            // bind, and shows the placeholder Glide passes in.
            override fun onLoadCleared(placeholder: Drawable?) {
                image.setImageDrawable(placeholder)
            }
        })
        image.setTag(R.id.iv_image, target)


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
     * Does not reload the image; only the badge and the mask are refreshed.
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


    fun updateList(newList: MutableList<CloudRecordBean>){
        diffJob?.cancel()
        diffJob = CoroutineScope(Dispatchers.Default).launch {
            // The old list is the adapter's data as read on Dispatchers.Default. Items are
            // compared through the id selector passed to ItemDiffCallback.
            val differResult: DiffUtil.DiffResult = DiffUtil.calculateDiff(ItemDiffCallback(data, newList) { it.id })
            withContext(Dispatchers.Main) {
                setDiffNewData(differResult, newList)
            }
            cancel()
        }

    }

}

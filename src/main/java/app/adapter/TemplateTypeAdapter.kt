/*
 * Lists TemplateTypeBean names and colours the selected one purple and the rest grey. Selection is
 * held by position in selectedPosition. setSelectedPosition redraws only the two rows whose colour
 * changes.
 */
package app.adapter

import baseadapter.BaseQuickAdapter
import baseadapter.BaseViewHolder
import com.garderel.hello.R
import com.garderel.hello.bean.TemplateTypeBean

class TemplateTypeAdapter(layoutResId: Int, datas: MutableList<TemplateTypeBean>) :
    BaseQuickAdapter<TemplateTypeBean, BaseViewHolder>(layoutResId, datas) {

    /**
     * Starts at 0, so the first row is purple before any call.
     */
    private var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: TemplateTypeBean, position: Int) {
        holder.setText(R.id.tv_msg, item.templateName)
        if (selectedPosition == position) {
            holder.setTextColorRes(R.id.tv_msg, R.color.purple)
        } else {
            holder.setTextColorRes(R.id.tv_msg, R.color.grey)
        }
    }

    fun setSelectedPosition(position: Int) {
        val oldPosition = selectedPosition
        // Only the old and new rows are passed to notifyItemChanged; the same position does
        // nothing.
        if (oldPosition != position) {
            notifyItemChanged(oldPosition)
            selectedPosition = position
            notifyItemChanged(position)
        }
    }

    /**
     * Indexes data directly, so the list must hold selectedPosition + 1 items; with an empty list
     * this throws.
     */
    fun getSelectedItem(): TemplateTypeBean {
        return data[selectedPosition]
    }
}

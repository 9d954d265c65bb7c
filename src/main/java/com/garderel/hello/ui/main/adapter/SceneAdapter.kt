/*
 * Lists scenes by name, highlights the one whose id matches the selected id, and shows or hides a
 * cloud icon according to the live power value. The highlight drawable depends on the select
 * style. Changing the selection or the style through their normal setters redraws every row. The
 * silent selection setter and setLivePower do not redraw, so their effect appears only when rows
 * are next bound.
 */
package com.garderel.hello.ui.main.adapter

import com.garderel.hello.R
import com.garderel.hello.bean.edit.SceneBean
import baseadapter.BaseQuickAdapter
import baseadapter.BaseViewHolder

class SceneAdapter(layout: Int, data: MutableList<SceneBean>) :
    BaseQuickAdapter<SceneBean, BaseViewHolder>(layout, data) {
    /**
     * Compared in convert with each item's id to decide which row gets the highlight.
     */
    private var id: String = "-1"
    private var livePower:String=""
    /**
     * A value of 2 selects layer_item_select; any other value selects layer_item_white_select.
     */
    private var selectStyle = 2

    override fun convert(holder: BaseViewHolder, item: SceneBean, position: Int) {
        with(item) {
            holder.setText(R.id.tv_name, this.sceneName)
            if (this@SceneAdapter.id == this.id) {
                holder.setVisible(R.id.item_select)
                if (selectStyle == 2) {
                    holder.setBackgroundResource(
                        R.id.item_select,
                        R.drawable.layer_item_select
                    )
                } else {
                    holder.setBackgroundResource(
                        R.id.item_select,
                        R.drawable.layer_item_white_select
                    )
                }
            } else
                holder.setGone(R.id.item_select)

            // Only a livePower of "3" hides the cloud icon. Any other value, including the initial
            // empty string, shows it.
            if(livePower=="3")
                holder.setGone(R.id.iv_cloud_icon)
            else
                holder.setVisible(R.id.iv_cloud_icon)
        }

    }

    fun isDefaultStyle():Boolean{
        return selectStyle==2
    }
    fun setSelectedSceneId(id: String) {
        this.id=id
        notifyDataSetChanged()
    }
    fun setLivePower(livePower:String){
        // No redraw follows, so rows already on screen keep their old cloud icon until they are
        // rebound.
        this.livePower=livePower
    }
    // 静默设置选中状态，不触发 UI 刷新
    fun setSelectedSceneIdSilently(id: String) {
        this.id = id
        // 不调用 notifyDataSetChanged()
    }
    fun setSelectStyle(selectStyle: Int) {
        this.selectStyle = selectStyle
        notifyDataSetChanged()
    }
}

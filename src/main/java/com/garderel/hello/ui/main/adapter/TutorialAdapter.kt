/*
 * Binds each TutorialBean's text to the tv_text view of its row; the adapter keeps no state of its
 * own.
 */
package com.garderel.hello.ui.main.adapter

import com.garderel.hello.R
import com.garderel.hello.bean.main.tutorial.TutorialBean
import baseadapter.BaseQuickAdapter
import baseadapter.BaseViewHolder

class TutorialAdapter(layout: Int, data: MutableList<TutorialBean>) :
    BaseQuickAdapter<TutorialBean, BaseViewHolder>(layout, data) {

    override fun convert(holder: BaseViewHolder, item: TutorialBean, position: Int) {
        with(item) {
            holder.setText(R.id.tv_text, this.text)
        }

    }


}

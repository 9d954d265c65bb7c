/*
 * Binds team rows with the team name and a check indicator. A checked item shows tv_check and
 * hides iv_switch, and an unchecked item does the reverse.
 */
package com.garderel.hello.ui.main.adapter

import com.garderel.hello.R
import com.garderel.hello.bean.main.mine.TeamDataBean
import baseadapter.BaseQuickAdapter
import baseadapter.BaseViewHolder

class TeamAdapter(layout: Int, list: MutableList<TeamDataBean>) :
    BaseQuickAdapter<TeamDataBean, BaseViewHolder>(layout, list) {
    override fun convert(helper: BaseViewHolder, item: TeamDataBean, position: Int) {
        // Both branches set both views, so a recycled row never shows the check and the switch
        // together.
        if (item.isCheck) {
            helper.setVisible(R.id.tv_check)
                .setGone(R.id.iv_switch)
        } else {
            helper.setVisible(R.id.iv_switch)
                .setGone(R.id.tv_check)
        }
        helper.setText(R.id.tv_name, item.teamName)
    }
}

/*
 * Binds selectable team rows: the team name, video and voice membership badges, and a check mark
 * with a highlighted background for items whose isCheck is true. The badges use the same mapping
 * as TeamManageAdapter, with "0" and unknown values shown alike. The check state is read from each
 * TeamDataBean, so the adapter keeps no selection of its own, and whatever changes isCheck must
 * also refresh the row.
 */
package com.garderel.hello.ui.main.adapter

import com.garderel.hello.R
import com.garderel.hello.bean.main.mine.TeamDataBean
import baseadapter.BaseQuickAdapter
import baseadapter.BaseViewHolder

class TeamVipAdapter(
    layoutResId: Int,
    data: MutableList<TeamDataBean>
) : BaseQuickAdapter<TeamDataBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: TeamDataBean, position: Int) {
        // Only the team name is shown here; this adapter has no nickname or owner label.
        holder.setText(R.id.tv_name, item.teamName)
        // menberType picks the video badge. "1" and "2" share red_rounded_r4 and differ in text
        // and icon, while "0" and any other value get the grey background and grey icon.
        when (item.menberType) {
            "0" -> {
                holder.setText(R.id.tv_video_msg, "未开通")
                    .setBackgroundResource(R.id.ll_video, R.drawable.grey_rounded_r4)
                    .setImageResource(R.id.iv_video_image, R.drawable.ic_mine_red_grey)
            }

            "1" -> {
                holder.setText(R.id.tv_video_msg, "高级")
                    .setBackgroundResource(R.id.ll_video, R.drawable.red_rounded_r4)
                    .setImageResource(R.id.iv_video_image, R.drawable.ic_mine_red_diamond2)
            }

            "2" -> {
                holder.setText(R.id.tv_video_msg, "专业")
                    .setBackgroundResource(R.id.ll_video, R.drawable.red_rounded_r4)
                    .setImageResource(R.id.iv_video_image, R.drawable.ic_mine_red_professional)
            }

            else -> {
                holder.setText(R.id.tv_video_msg, "未开通")
                    .setBackgroundResource(R.id.ll_video, R.drawable.grey_rounded_r4)
                    .setImageResource(R.id.iv_video_image, R.drawable.ic_mine_red_grey)
            }
        }
        // voiceMenberType drives the voice badge the same way with purple drawables. Each branch
        // sets text, background and icon together, so a reused row is fully overwritten.
        when (item.voiceMenberType) {
            "0" -> {
                holder.setText(R.id.tv_voice_msg, "未开通")
                    .setBackgroundResource(R.id.ll_voice, R.drawable.grey_rounded_r4)
                    .setImageResource(R.id.iv_voice_image, R.drawable.ic_mine_purple_grey)
            }

            "1" -> {
                holder.setText(R.id.tv_voice_msg, "高级")
                    .setBackgroundResource(R.id.ll_voice, R.drawable.purple_rounded_r4)
                    .setImageResource(R.id.iv_voice_image, R.drawable.ic_mine_purple_diamond)
            }

            "2" -> {
                holder.setText(R.id.tv_voice_msg, "专业")
                    .setBackgroundResource(R.id.ll_voice, R.drawable.purple_rounded_r4)
                    .setImageResource(R.id.iv_voice_image, R.drawable.ic_mine_purple_professional)
            }

            else -> {
                holder.setText(R.id.tv_voice_msg, "未开通")
                    .setBackgroundResource(R.id.ll_voice, R.drawable.grey_rounded_r4)
                    .setImageResource(R.id.iv_voice_image, R.drawable.ic_mine_purple_grey)
            }
        }
        // Rows are reused, so both branches set iv_selected and the background. An unchecked row
        // gets a transparent color through setBackgroundColor instead of a drawable.
        if (item.isCheck) {
            holder.setVisible(R.id.iv_selected)
                .setBackgroundResource(R.id.constraintLayout, R.drawable.grey_rounded_r5)
        } else {
            holder.setGone(R.id.iv_selected)
                .setBackgroundColor(R.id.constraintLayout, R.color.transparent)
        }
    }

}

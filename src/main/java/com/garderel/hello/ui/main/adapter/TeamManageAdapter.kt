/*
 * Binds rows for team management. Each row shows the team name, the nickname set on the adapter,
 * and an owner or member label that also decides whether tv_exit_team is enabled. It also shows
 * two membership badges: a video badge from menberType and a voice badge from voiceMenberType.
 * Each badge maps "0", "1" and "2" to a text, background and icon, and any other value looks the
 * same as "0". nickName is shared by every row and set through setNickName.
 */
package com.garderel.hello.ui.main.adapter

import com.garderel.hello.R
import com.garderel.hello.bean.main.mine.TeamDataBean
import baseadapter.BaseQuickAdapter
import baseadapter.BaseViewHolder

class TeamManageAdapter(
    layoutResId: Int,
    data: MutableList<TeamDataBean>
) : BaseQuickAdapter<TeamDataBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Empty until setNickName is called, so rows bound before that show an empty tv_name.
     */
    private var nickName = ""

    override fun convert(holder: BaseViewHolder, item: TeamDataBean, position: Int) {
        holder.setText(R.id.tv_team_name, item.teamName)
            .setText(R.id.tv_name, nickName)
        // Owners get tv_exit_team in grey and disabled; members get it black and enabled.
        if (item.teamOwner) {
            holder.setText(R.id.tv_Authority, "管理员")
                .setTextColorRes(R.id.tv_exit_team, R.color.text_grey8)
                .setEnabled(R.id.tv_exit_team, false)
        } else {
            holder.setText(R.id.tv_Authority, "成员")
                .setTextColorRes(R.id.tv_exit_team, R.color.black)
                .setEnabled(R.id.tv_exit_team, true)
        }
        // Every branch sets all three of tv_video_msg, ll_video and iv_video_image, so a recycled
        // row never keeps another row's badge. For example, menberType "2" gives the professional
        // icon on the red background, while an unknown value such as "3" falls to else and gets
        // the grey look.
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
        // This is the same mapping as the video badge, but with the purple drawables. "1" and "2"
        // share purple_rounded_r4 and differ only in text and icon.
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
    }

    fun setNickName(nickName: String) {
        // Only stores the name and calls no notify method, so visible rows change only when they
        // are next bound.
        this.nickName = nickName
    }


}

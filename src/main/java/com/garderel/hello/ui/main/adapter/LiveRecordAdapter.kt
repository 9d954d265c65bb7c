/*
 * Binds live-record rows with a cover image, the live name, and up to three one-letter avatars for
 * the people attached to the record, plus a "more" marker when there are over three.
 * convertPayloads handles partial updates that arrive as a Bundle whose keys name the changed
 * fields. It redraws only the cover or the name instead of the whole row.
 */
package com.garderel.hello.ui.main.adapter

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.garderel.hello.R
import com.garderel.hello.bean.main.home.LiveRecords
import baseadapter.BaseQuickAdapter
import baseadapter.BaseViewHolder

class LiveRecordAdapter(layout: Int, list: MutableList<LiveRecords>) :
    BaseQuickAdapter<LiveRecords, BaseViewHolder>(layout, list) {
    override fun convert(helper: BaseViewHolder, item: LiveRecords, position: Int) {
        val path = AppUtils.ossPrefix + "/" + item.coverUrl
        val imageView = helper.getView<AppCompatImageView>(R.id.iv_image)
        context.let {
            // The signature is the current time, so every full bind gets a new cache key. Glide
            // therefore fetches the cover again instead of reusing the cached image for the same
            // path, and the placeholder shows until it arrives.
            Glide.with(it).load(path)
                .signature(ObjectKey(System.currentTimeMillis()))
                .placeholder(R.drawable.ic_home_big_template)
                .into(imageView)
        }
        helper.setText(R.id.tv_name, item.liveName)
        with(item.liveProjectPersonnelVOS) {
            // Avatars appear only when the list has at least two people. A null, empty or
            // one-person list falls to the else branch, which hides all three avatar views, the
            // more marker and tv_transparent.
            if (!isNullOrEmpty() && size >= 2) {
                val oneTextView = helper.getView<TextView>(R.id.tv_user1)
                val twoTextView = helper.getView<TextView>(R.id.tv_user2)
                val threeTextView = helper.getView<TextView>(R.id.tv_user3)
                // All avatar views and the more marker are hidden first because a recycled row may
                // still show another item's views. The loop then reveals only as many as this item
                // needs.
                oneTextView.visibility = View.GONE
                twoTextView.visibility = View.GONE
                threeTextView.visibility = View.GONE
                helper.setGone(R.id.iv_user_more)
                for (index in this.indices) {
                    // Each person is shown by the first character of userName.
                    val initial: Char = this[index].userName[0]
                    when (index) {
                        0 -> {
                            oneTextView.visibility = View.VISIBLE
                            oneTextView.text = initial.toString()
                        }
                        1 -> {
                            twoTextView.visibility = View.VISIBLE
                            twoTextView.text = initial.toString()
                        }
                        2 -> {
                            threeTextView.visibility = View.VISIBLE
                            threeTextView.text = initial.toString()
                        }
                        else -> {
                            // The fourth person shows the more marker and stops the loop, so five
                            // people give three initials plus the marker.
                            helper.setVisible(R.id.iv_user_more)
                            break
                        }
                    }
                }
                helper.setVisible(R.id.tv_transparent)
            } else {
                helper.setGone(R.id.tv_user1,R.id.tv_user2,R.id.tv_user3,R.id.iv_user_more,R.id.tv_transparent)
            }
        }
    }
    /**
     * Only the first payload is read, and it is cast to Bundle. Keys other than coverUrl and
     * liveName are ignored, so any other change leaves the row as it is.
     */
    override fun convertPayloads(helper: BaseViewHolder, item: LiveRecords, payloads: MutableList<Any>) {
        super.convertPayloads(helper, item, payloads)
        val bundle = payloads[0] as Bundle
        for (key in bundle.keySet()) {
            when (key) {
                "coverUrl" -> {
                    val path = AppUtils.ossPrefix + "/" + item.coverUrl
                    val imageView = helper.getView<AppCompatImageView>(R.id.iv_image)
                    context.let {
                        // Unlike convert, this load has no time-based signature, so Glide may
                        // return its cached image for the same path.
                        Glide.with(context).load(path)
                            .placeholder(R.drawable.ic_home_big_template)
                            .into(imageView)
                    }
                }
                "liveName" -> {
                    helper.setText(R.id.tv_name, item.liveName)
                }
            }
        }
    }
}

/*
 * Builds a team invitation link from the encoded team key and user id, then lets the user either
 * copy it or send it as a webpage message to a single chat through the WeChat SDK. initData
 * assembles the link once, starts the mine-data fetch and wires the buttons. The observer fills in
 * the team name and the share description whenever data arrives. Both share handlers read
 * inviteUrl and shareDescription, so what they send depends on those fields having been set first.
 */
package com.garderel.hello.ui.main.fragment.mine

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.garderel.hello.R
import com.garderel.hello.base.BaseMVVMActivity
import com.garderel.hello.viewmodel.MineViewModel
import app.AppUtils
import app.binding.ActivityAddPersonnelBinding
import app.util.ClipboardHelper
import app.util.IdEncoder
import java.net.URLEncoder

class AddPersonnelActivity : BaseMVVMActivity<MineViewModel>() {

    private lateinit var binding: ActivityAddPersonnelBinding
    /**
     * Set once in initData before the click listeners are attached, so both share buttons always
     * see the complete link.
     */
    private var inviteUrl = ""
    private var shareDescription = ""

    override fun getContentView(): View {
        binding = ActivityAddPersonnelBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getViewModelClass(): Class<MineViewModel> = MineViewModel::class.java

    override fun initData(savedInstanceState: Bundle?) {

        val teamId = IdEncoder.encode(AppUtils.appKey)
        val userId = IdEncoder.encode(AppUtils.userId)
        // Each encoded id is URL-encoded again so that reserved characters in the encoder's output
        // are escaped inside the query string.
        val url = "https://app.example/#/invite-m?teamId=${URLEncoder.encode(teamId, "UTF-8")}&userId=${URLEncoder.encode(userId, "UTF-8")}"
        inviteUrl = url

        viewModel.fetchMine()
        // d!! throws if the LiveData ever emits null.
        viewModel.getMineLiveData().observe(this) { d->
            binding.tvName.text = d!!.teamNAme
            // shareDescription stays empty until the first MineData value arrives. A share
            // tapped before then sends an empty description.
            shareDescription = "${d.name}邀请您加入${d.teamNAme}"
        }

        binding.tvBack.setOnClickListener {
            this.finish()
        }
        binding.ivLinkSharing.setOnClickListener {
            ClipboardHelper.copyText(inviteUrl)
            showErrorMessage("success", "邀请链接复制成功")
        }
        binding.ivWxSharing.setOnClickListener {
            val webpage = WXWebpageObject().apply {
                webpageUrl = inviteUrl
            }
            val msg = WXMediaMessage(webpage).apply {
                title = "【Nvwa智播】团队成员邀请 - 开启共创之旅"
                description = shareDescription


                // decodeResource can return null; the message is then sent without a thumbnail
                // rather than failing.
                val originalBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_app_icon)
                if (originalBitmap != null) {
                    thumbData = AppUtils.compressBitmap(originalBitmap, true)
                }
            }
            val req = SendMessageToWX.Req().apply {
                // A fresh transaction tag per request lets the SDK's response be matched back to
                // this particular send.
                transaction = AppUtils.makeUniqueName("webpage")
                message = msg
                // WXSceneSession sends to one chat rather than to the timeline or favourites.
                scene = SendMessageToWX.Req.WXSceneSession
                userOpenId = SendMessageToWX.Req().userOpenId
            }
            AppUtils.getWxApi().sendReq(req)
        }

    }


}

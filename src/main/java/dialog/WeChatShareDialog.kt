/*
 * Bottom sheet that shares a URL to WeChat or copies it. setupContent reads type, description and
 * url from the arguments into fields. The first share icon sends to a chat session and the second
 * to the timeline, each as a webpage when type is web and as a video otherwise. Both share methods
 * build a WXMediaMessage with a fixed title, the description and an app icon thumbnail. They then
 * hand the request to the WeChat API object from AppUtils.
 */
package dialog

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.AppUtils
import app.binding.DialogTutorialSharingBinding
import app.util.ClipboardHelper
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXVideoObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.garderel.hello.R
import com.garderel.hello.base.dialog.BaseBottomSheetDialogFragment

class WeChatShareDialog : BaseBottomSheetDialogFragment() {

    private lateinit var binding: DialogTutorialSharingBinding

    /**
     * Any value other than exactly web makes both share buttons send a video instead of a webpage.
     */
    private var shareType = "web"
    private var shareUrl = ""
    private var shareDescription = ""

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onWebShareClick(view: View) {
        // Both branches target WXSceneSession, the chat session scene; shareType only decides
        // which object kind is sent.
        if (shareType == "web") {
            shareWebpage(SendMessageToWX.Req.WXSceneSession)
        } else {
            shareVideo(SendMessageToWX.Req.WXSceneSession)
        }
        dismiss()
    }

    private fun onVideoShareClick(view: View) {
        // This handler targets WXSceneTimeline for both a webpage and a video.
        if (shareType == "web") {
            shareWebpage(SendMessageToWX.Req.WXSceneTimeline)
        } else {
            shareVideo(SendMessageToWX.Req.WXSceneTimeline)
        }
        dismiss()
    }

    private fun onCopyLinkClick(view: View) {
        // shareUrl is copied as it stands, even when it is empty, and the success message is shown
        // before the sheet closes.
        ClipboardHelper.copyText(shareUrl)
        showError("success", "邀请链接复制成功")
        dismiss()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return DialogTutorialSharingBinding.inflate(inflater, container, false)
            .also { binding = it }.root
    }

    override fun setupContent(savedInstanceState: Bundle?) {
        arguments?.let {
            // The defaults cover absent keys. With no arguments the fields keep their initial web
            // and empty values.
            shareType = it.getString("type", "web")
            shareDescription = it.getString("description", "")
            shareUrl = it.getString("url", "")
        }
        binding.tvCancel.setOnClickListener { onCancelClick(it) }
        binding.ivTutorialWx.setOnClickListener { onWebShareClick(it) }
        binding.ivTutorialCircle.setOnClickListener { onVideoShareClick(it) }
        binding.ivTutorialLink.setOnClickListener { onCopyLinkClick(it) }
    }

    fun shareVideo(scene: Int) {
        val videoObject = WXVideoObject()
        videoObject.videoUrl = shareUrl

        val msg = WXMediaMessage(videoObject)
        msg.title = "DemoApp-教程"
        msg.description = shareDescription

        // decodeResource returns null if the drawable cannot be decoded as a bitmap, in which case
        // the message is sent without thumbnail data.
        val thumb = BitmapFactory.decodeResource(resources, R.drawable.ic_app_icon)
        if (thumb != null) {
            msg.thumbData = AppUtils.compressBitmap(thumb, true)
        }

        val req = SendMessageToWX.Req()
        // The transaction string labels the request so that WeChat's reply can be matched to it.
        req.transaction = AppUtils.makeUniqueName("video")
        req.message = msg
        req.scene = scene

        val sendReq = SendMessageToWX.Req()
        val userOpenId = sendReq.userOpenId
        req.userOpenId = userOpenId

        AppUtils.getWxApi().sendReq(req)
    }

    /**
     * Works like shareVideo, except that it wraps shareUrl in a WXWebpageObject and labels the
     * transaction with webpage.
     */
    fun shareWebpage(scene: Int) {
        val webpageObject = WXWebpageObject()
        webpageObject.webpageUrl = shareUrl

        val msg = WXMediaMessage(webpageObject)
        msg.title = "DemoApp-教程"
        msg.description = shareDescription

        val thumb = BitmapFactory.decodeResource(resources, R.drawable.ic_app_icon)
        if (thumb != null) {
            msg.thumbData = AppUtils.compressBitmap(thumb, true)
        }

        val req = SendMessageToWX.Req()
        req.transaction = AppUtils.makeUniqueName("webpage")
        req.message = msg
        req.scene = scene

        val sendReq = SendMessageToWX.Req()
        val userOpenId = sendReq.userOpenId
        req.userOpenId = userOpenId

        AppUtils.getWxApi().sendReq(req)
    }

}

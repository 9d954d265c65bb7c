/*
 * Lets the user send an exported video to several outside apps through their share SDKs, and shows
 * a cover image taken from the launch extras. Each button starts its own path. The Douyin and
 * ivBili paths first ask LiveViewModel for data and continue when its LiveData emits, while the
 * Kwai and Xhs paths call their SDKs directly. The video path is resolved once in initData and
 * read by every path. The Kwai client and the Xhs registration are set up lazily on first use, and
 * onDestroy detaches their callbacks.
 */
package com.garderel.hello.ui.export

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.AppUtils
import app.binding.ExportShareBinding
import app.files.AppFiles
import app.files.ExternalFiles
import app.util.Logger
import app.util.ViewModelCache
import com.bytedance.sdk.open.aweme.base.MediaContent
import com.bytedance.sdk.open.aweme.base.VideoObject
import com.kwai.opensdk.sdk.model.base.BaseResp
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig
import com.kwai.opensdk.sdk.model.postshare.PostShareMediaInfo
import com.kwai.opensdk.sdk.model.postshare.SingleVideoEdit
import com.kwai.opensdk.sdk.openapi.KwaiOpenAPI
import com.xingin.xhssharesdk.XhsShareSdkTools
import com.xingin.xhssharesdk.callback.XhsShareCallback
import com.xingin.xhssharesdk.callback.XhsShareRegisterCallback
import com.xingin.xhssharesdk.core.XhsShareSdk
import com.xingin.xhssharesdk.model.config.XhsShareGlobalConfig
import com.xingin.xhssharesdk.model.sharedata.XhsNote
import com.xingin.xhssharesdk.model.sharedata.XhsVideoInfo
import com.xingin.xhssharesdk.model.sharedata.XhsVideoResourceBean
import com.garderel.hello.R
import com.garderel.hello.base.BaseMVVMActivity
import com.garderel.hello.bean.login.ErrorBean
import com.garderel.hello.viewmodel.LiveViewModel
import douyin.DouyinSdk
import douyin.DouyinSdkConfig
import shareapi.DouyinShareApi
import sharemodel.DouyinShareRequest
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

class ExportShareActivity : BaseMVVMActivity<LiveViewModel>() {
    private lateinit var binding: ExportShareBinding
    /**
     * Resolved once in initData from the videoName extra and read by all four share paths; nothing
     * updates it afterwards.
     */
    private var videoPath = ""

    /**
     * Created on the first Kwai tap and reused afterwards, so the config and event listener are
     * attached only once; onDestroy removes the listener.
     */
    private var kwaiApi: KwaiOpenAPI? = null
    /**
     * Set only in the Xhs registration success callback. While it is false, each Xhs tap registers
     * again and installs a new share callback, and onDestroy clears that callback only when it is
     * true.
     */
    private var registered = false

    override fun getContentView(): View {
        binding = ExportShareBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData(savedInstanceState: Bundle?) {
        intent?.extras?.let {
            // filePath is the cover image, decoded straight from disk into the preview; videoName
            // is only a file name that ExternalFiles turns into the full video path.
            val path = it.getString("filePath", "")
            val fileName = it.getString("videoName", "")
            videoPath = ExternalFiles.getCameraFilePath(fileName)
            // With an empty cover path, the preview keeps whatever image the layout gives it.
            if (path.isNotEmpty()) {
                val bitmapDrawable = BitmapDrawable(resources, path)
                binding.ivCover.setImageDrawable(bitmapDrawable)
            }
        }
        binding.ivBack.setOnClickListener {
            finish()
        }
        // Clicks on this entry are consumed without any action
        binding.ivCircleFriends.setOnClickListener {
        }
        // Douyin sharing takes two steps: this tap asks the view model for the share text, and the
        // observer below does the actual share when that text arrives.
        binding.ivVibrato.setOnClickListener {
            viewModel.loadUrl()
        }
        viewModel.getUrlData().observe(this) {
            shareToDouyin(it)
        }
        // Results from the Douyin callback activity reach this screen through a shared cache keyed
        // by that activity's name. Each value is cast to ErrorBean and its error is shown;
        // onDestroy removes the entry.
        ViewModelCache.getOrCreate("DouYinEntryActivity")?.observe(this) {
            val response = it as ErrorBean
            showToastDialog(response.error)
        }
        binding.ivQuickHand.setOnClickListener {
            shareToKwai()
        }
        binding.ivRedRook.setOnClickListener {
            shareToXhs()
        }
        binding.ivBili.setOnClickListener {
            submitArcShare()
        }
        // Emits after the request from submitArcShare completes; the string is parsed as a URI and
        // opened by whatever app handles ACTION_VIEW for it.
        viewModel.getShareLinkData().observe(this) {
            val uri = Uri.parse(it)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    override fun setLightStatusBar() {
        window.statusBarColor = getColor(R.color.black_background)
        insetsController.isAppearanceLightStatusBars = false
    }

    override fun getViewModelClass() = LiveViewModel::class.java

    /**
     * Detaches the SDK callbacks that refer to this activity and drops the cache entry observed in
     * initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        kwaiApi?.removeKwaiAPIEventListerer()
        if (registered) {
            XhsShareSdk.setShareCallback(null)
        }
        ViewModelCache.remove("DouYinEntryActivity")
    }

    /**
     * Maps the Kwai SDK result code to a toast dialog; any code not listed here, success or
     * failure, shows nothing.
     */
    private fun onKwaiResponse(baseResp: BaseResp) {
        when (baseResp.errorCode) {
            -1011 -> {
                showToastDialog("快手App没有登录")
            }

            -1010 -> {
                showToastDialog("参数传递失败")
            }

            -1006 -> {
                showToastDialog("不支持此功能")
            }

            -1005 -> {
                showToastDialog("没有安装快手App")
            }

            1 -> {
                showToastDialog("分享成功")
            }

            -1019 -> {
                showToastDialog("视频size太大")
            }

            -1018 -> {
                showToastDialog("3s内不能重复分享")
            }

            -1017 -> {
                showToastDialog("分享的图片损坏")
            }

            -1016 -> {
                showToastDialog("快手App没有存储权限")
            }

            -1015, -1014 -> {
                showToastDialog("网络出现异常，可以稍后试试")
            }

            -1013 -> {
                showToastDialog("拒绝当次分享动作")
            }
        }
    }

    /**
     * The null check makes setup happen once per activity instance, so later taps reuse the client
     * and go straight to sendKwaiRequest.
     */
    private fun shareToKwai() {
        if (kwaiApi == null) {
            kwaiApi = KwaiOpenAPI(appContext)
            val openSdkConfig = OpenSdkConfig.Builder()
                .setGoToMargetAppNotInstall(true)
                .setGoToMargetAppVersionNotSupport(true)
                .setSetNewTaskFlag(true)
                .setSetClearTaskFlag(true)
                .setShowDefaultLoading(false)
                .build()
            kwaiApi?.setOpenSdkConfig(openSdkConfig)
            kwaiApi?.addKwaiAPIEventListerer {
                onKwaiResponse(it)
            }
        }
        kwaiApi?.let {
            sendKwaiRequest(it)
        }
    }

    /**
     * Builds a single-video edit request that carries the client's session id and the one video
     * path; the platform array lists both app targets the SDK may open.
     */
    private fun sendKwaiRequest(kwaiApi: KwaiOpenAPI) {
        val req = SingleVideoEdit.Req()
        req.sessionId = kwaiApi.openAPISessionId
        req.transaction = "SingleVideoEdit"
        val platformArray = arrayOf("kwai_app", "nebula_app")
        req.setPlatformArray(platformArray)
        req.mediaInfo = PostShareMediaInfo().apply {
            mMultiMediaAssets = arrayListOf(videoPath)
            mDisableFallback = false
        }
        kwaiApi.sendReq(req, this)
    }

    private fun shareToDouyin(shareText: String) {
        // Registration with the client key runs only while AppUtils.loggedIn is false, and the
        // flag is set first so later calls skip it.
        if (!AppUtils.loggedIn) {
            AppUtils.loggedIn = true
            DouyinSdk.register(DouyinSdkConfig(DOUYIN_CLIENT_KEY))
        }
        val api: DouyinShareApi = DouyinSdk.getApi(this)
        val req = DouyinShareRequest()
        req.shareText = shareText
        val media = MediaContent()
        val video = VideoObject()
        video.mVideoPaths = arrayListOf(videoPath)
        media.mMediaObject = video
        req.content = media
        // useWebFallback is set only when the SDK reports the app as installed; otherwise the
        // request keeps its default value.
        if (api.isAppInstalled()) {
            req.useWebFallback = true
        }
        api.share(req)
    }

    /**
     * Sends the video as a note with a fixed title and an empty body. It is called only after
     * registration has succeeded, either from the register callback or directly when already
     * registered.
     */
    private fun shareNoteWithVideo() {
        val video = File(videoPath)
        val xhsNote = XhsNote()
        xhsNote.setTitle("Nvwa智播App-导出视频")
        xhsNote.setContent("")
        xhsNote.setVideoInfo(XhsVideoInfo(XhsVideoResourceBean(video)))
        XhsShareSdk.shareNote(this, xhsNote)
    }

    private fun shareToXhs() {
        // The support check runs before any registration: the two unsupported results stop with a
        // toast dialog, and every other code continues.
        val result = XhsShareSdkTools.isSupportShareNote(appContext)
        when (result.checkResultCode) {
            -1 -> {
                showToastDialog("小红书未安装")
                return
            }

            -2 -> {
                showToastDialog("小红书版本号不满足要求")
                return
            }

            else -> {}
        }
        if (!registered) {
            // The SDK is configured to clear this cache directory after each completed share, and
            // the file provider authority is built from the package name plus ".fileProvider".
            val cacheDirPath = AppFiles.getCacheDirectory(XHS_SHARE_CACHE_DIR).absolutePath
            XhsShareSdk.registerApp(
                appContext,
                XHS_APP_ID,
                XhsShareGlobalConfig()
                    .setEnableLog(true)
                    .setClearCacheWhenShareComplete(true)
                    .setFileProviderAuthority(appContext.packageName + ".fileProvider")
                    .setCacheDirPath(cacheDirPath),
                object : XhsShareRegisterCallback {
                    override fun onError(errorCode: Int, errorMessage: String, e: Exception?) {
                        Logger.log("onError: 注册失败！errorCode: $errorCode errorMessage: $errorMessage exception: $e")
                    }

                    // The first share starts here and not after registerApp returns, so a failed
                    // registration shares nothing and leaves registered false for the next tap.
                    override fun onSuccess() {
                        registered = true
                        shareNoteWithVideo()
                    }
                })

            // Installed in the same pass as registerApp, before registration is known to succeed.
            // The four-argument onError is left empty, and failures are handled in onError2.
            XhsShareSdk.setShareCallback(object : XhsShareCallback {
                override fun onError(
                    shareSessionId: String,
                    errorCode: Int,
                    oldErrorCode: String,
                    errorMsg: Throwable?
                ) {
                }

                override fun onError2(
                    shareSessionId: String,
                    openApiErrorCode: Int,
                    originErrorCode: Int,
                    errorMsg: String,
                    errorMsg1: Throwable?
                ) {
                    super.onError2(
                        shareSessionId,
                        openApiErrorCode,
                        originErrorCode,
                        errorMsg,
                        errorMsg1
                    )
                    // Every failure is logged with all its codes first, then openApiErrorCode
                    // picks a toast dialog; codes not listed produce only the log.
                    Logger.log("onError: 分享失败!! $shareSessionId $openApiErrorCode $originErrorCode $errorMsg $errorMsg1")
                    when (openApiErrorCode) {
                        -20302999 -> {
                            showToastDialog("数据解析失败")
                        }

                        -20400004 -> {
                            showToastDialog("分享过程中提前切回第三方 app，导致获取不到分享结果")
                        }

                        -20400003 -> {
                            showToastDialog("用户取消发布")
                        }

                        -20400002 -> {
                            showToastDialog("无法发布，不满足小红书的发布规范")
                        }

                        -20400001 -> {
                            showToastDialog("小红书内部被新的分享打断并替代")
                        }

                        -20302006, -20302004, -20302003, -20302002, -20302001 -> {
                            showToastDialog("数据解析失败")
                        }

                        -20302005 -> {
                            showToastDialog("小红书内部被新的分享打断并替代")
                        }

                        -20100019 -> {
                            showToastDialog("无法打开小红书")
                        }

                        -20100018 -> {
                            showToastDialog("JSON 处理错误")
                        }

                        -20100017 -> {
                            showToastDialog("数据处理线程被打断")
                        }

                        -20100016 -> {
                            showToastDialog("IO 错误")
                        }

                        -20100015 -> {
                            showToastDialog("数据处理错误")
                        }

                        -20100014 -> {
                            showToastDialog("sessionId 与上下文不一致")
                        }

                        -20100013 -> {
                            showToastDialog("分享上下文为空")
                        }

                        -20100012 -> {
                            showToastDialog("分享时还没有注册过")
                        }

                        -20100011, -20100010 -> {
                            showToastDialog("传递数据有误")
                        }

                        -20100009 -> {
                            showToastDialog("打开分享页面失败")
                        }

                        -20100008 -> {
                            showToastDialog("鉴权失败")
                        }

                        -20100007 -> {
                            showToastDialog("分享方法重复调用，上次分享流程还没有结束")
                        }

                        -20100006 -> {
                            showToastDialog("生成跨应用 uri 失败")
                        }

                        -20100005 -> {
                            showToastDialog("文件处理失败")
                        }

                        -20100004 -> {
                            showToastDialog("图片或者视频文件不存在")
                        }
                    }
                }

                // Success shows a plain toast, while errors use toast dialogs.
                override fun onSuccess(shareSessionId: String) {
                    showToast("分享成功")
                }
            })
        } else {
            shareNoteWithVideo()
        }
    }

    /**
     * Builds the nested JSON that the view model posts: scene and business codes at the top level,
     * and common_msg carrying the source label, fixed numeric settings and the video path in a
     * one-element array. If app_name were Hello, source would read Hello_Android.
     */
    private fun submitArcShare() {
        val scene_code = "ARC_APP_SHARE"
        val biz_code = ""
        val source = resources.getString(R.string.app_name) + "_Android"
        val commonMsg = JSONObject().apply {
            put("source", source)
            put("title", "")
            put("type_id", -1)
            put("topic_id", -1)
            put("delivery_mode", 1)
            put("video_material_url", JSONArray().put(videoPath))
        }
        val submitData = JSONObject().apply {
            put("scene_code", scene_code)
            put("biz_code", biz_code)
            put("common_msg", commonMsg)
        }
        // The response arrives through getShareLinkData, which is observed in initData and opens
        // the returned link.
        viewModel.shareLive(submitData.toString())
    }

    companion object {
        private const val XHS_APP_ID = "YOUR_XHS_APP_KEY"
        private const val DOUYIN_CLIENT_KEY = "YOUR_DOUYIN_CLIENT_KEY"
        private const val XHS_SHARE_CACHE_DIR = "xhs_share_cache_dir"
    }
}

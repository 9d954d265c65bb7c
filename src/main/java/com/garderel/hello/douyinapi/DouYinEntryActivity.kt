/*
 * Receives the callback Intent from the DouYin open SDK and reports the outcome of a share.
 * initData creates the API and passes the Intent to it with this activity as handler, so the SDK
 * calls back into onResp, onReq or onErrorIntent. onResp turns a share error code into an
 * ErrorBean, posts it to the holder cached under "DouYinEntryActivity", then closes the activity.
 */
package com.garderel.hello.douyinapi

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.garderel.hello.base.BaseActivity
import com.garderel.hello.bean.login.ErrorBean
import app.binding.DouYinEntryBinding
import app.util.Logger
import app.util.ViewModelCache
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler
import com.bytedance.sdk.open.aweme.common.model.BaseReq
import com.bytedance.sdk.open.aweme.common.model.BaseResp
import com.bytedance.sdk.open.aweme.share.Share
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi

class DouYinEntryActivity : BaseActivity(), IApiEventHandler {

    private lateinit var binding: DouYinEntryBinding

    private lateinit var douYinOpenApi: DouYinOpenApi

    override fun getContentView(): View {
        binding = DouYinEntryBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData(savedInstanceState: Bundle?) {
        douYinOpenApi = DouYinOpenApiFactory.create(this)
        // The API must be created first; this call triggers the handler methods below.
        douYinOpenApi.handleIntent(intent, this)
    }

    override fun onResp(resp: BaseResp) {
        // type 4 marks a share response
        if (resp.type == 4) {
            val result: Share.Response = resp as Share.Response
            Logger.log("errorCode: ${result.errorCode} subcode: ${result.subErrorCode} Error Msg : ${result.errorMsg}")
            // Other code reads the result through this same key; if the call returns null, nothing
            // is posted.
            var resultData = ViewModelCache.getOrCreate("DouYinEntryActivity")
            // Codes outside 0 to -5 post nothing, so observers get no value.
            when (result.errorCode) {
                0 -> {
                    resultData?.postValue(ErrorBean("success", "分享成功"))
                }

                -1 -> {
                    resultData?.postValue(ErrorBean("failed", "未知错误"))
                }

                -2 -> {
                    resultData?.postValue(ErrorBean("failed", "用户手动取消"))
                }

                -3 -> {
                    resultData?.postValue(ErrorBean("failed", "发送失败"))
                }

                -4 -> {
                    resultData?.postValue(ErrorBean("failed", "第三方未获取分享权限或获取权限失败"))
                }

                -5 -> {
                    resultData?.postValue(ErrorBean("failed", "文件解析错误"))
                }
            }
        }
        // Runs for every response type, not only shares.
        finish()
    }

    override fun onErrorIntent(intent: Intent?) {
        // The activity is not finished on this path.
        showToastDialog(("Intent出错"))
    }

    override fun onReq(req: BaseReq) {
    }
}

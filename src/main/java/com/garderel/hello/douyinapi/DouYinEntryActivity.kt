package com.garderel.hello.douyinapi

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.u_2
import com.garderel.hello.base.BaseActivity
import com.garderel.hello.bean.login.ErrorBean
import app.binding.DouYinEntryBinding
import app.util.Logger
import app.util.ViewModelCache

class DouYinEntryActivity : BaseActivity(), u8.a_2 {

    private lateinit var binding: DouYinEntryBinding

    private lateinit var douYinOpenApi: b9.a_2

    override fun getContentView(): View {
        binding = DouYinEntryBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData(savedInstanceState: Bundle?) {
        douYinOpenApi = a9.d_2.a(this)
        // Passes the launching intent to the API, with this activity as the callback receiver.
        douYinOpenApi.c(intent, this)
    }

    override fun E0(resp: v8.b_2) {
        // type 4 marks a share response
        if (resp.type == 4) {
            val result: z8.c_2 = resp as z8.c_2
            Logger.log("errorCode: ${result.errorCode} subcode: ${result.b} Error Msg : ${result.errorMsg}")
            // The result goes to the shared entry keyed "DouYinEntryActivity". If the cache
            // returns null, nothing is posted.
            var resultData = ViewModelCache.getOrCreate<u_2<ErrorBean>>("DouYinEntryActivity")
            // Codes outside 0 to -5 post nothing, so a listener gets no result.
            when (result.errorCode) {
                0 -> {
                    resultData?.n(ErrorBean("success", "分享成功"))
                }

                -1 -> {
                    resultData?.n(ErrorBean("failed", "未知错误"))
                }

                -2 -> {
                    resultData?.n(ErrorBean("failed", "用户手动取消"))
                }

                -3 -> {
                    resultData?.n(ErrorBean("failed", "发送失败"))
                }

                -4 -> {
                    resultData?.n(ErrorBean("failed", "第三方未获取分享权限或获取权限失败"))
                }

                -5 -> {
                    resultData?.n(ErrorBean("failed", "文件解析错误"))
                }
            }
        }
        // Runs for every response, share or not, so this screen closes after any callback.
        finish()
    }

    override fun B0(intent: Intent?) {
        showToastDialog(("Intent出错"))
    }

    override fun D0(req: v8.a_2) {
    }
}

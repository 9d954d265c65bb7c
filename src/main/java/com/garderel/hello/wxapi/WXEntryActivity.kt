package com.garderel.hello.wxapi

import android.os.Bundle
import android.view.View
import app.AppUtils
import app.binding.WxPayEntryBinding
import app.util.ViewModelCache
import com.garderel.hello.base.BaseActivity
import com.garderel.hello.bean.login.ErrorBean
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * 微信授权回调：授权 code（或失败信息）发往 ViewModelCache["WXEntryActivity"]。
 */
class WXEntryActivity : BaseActivity(), IWXAPIEventHandler {

    override fun getContentView(): View = WxPayEntryBinding.inflate(layoutInflater).root

    override fun initData(savedInstanceState: Bundle?) {
        AppUtils.getWxApi().handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        // 分享的回调也会到这里，只转发授权结果
        if (resp is SendAuth.Resp) {
            ViewModelCache.getOrCreate("WXEntryActivity")?.value =
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) ErrorBean("success", resp.code)
                else ErrorBean("failed", "微信授权失败")
        }
        finish()
    }
}

package com.garderel.hello.wxapi

import android.os.Bundle
import android.view.View
import app.AppUtils
import app.binding.WxPayEntryBinding
import app.util.ViewModelCache
import com.garderel.hello.base.BaseActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * 微信支付回调：结果（"success" 或失败信息）发往 ViewModelCache["WXPayEntryActivity"]。
 */
class WXPayEntryActivity : BaseActivity(), IWXAPIEventHandler {

    override fun getContentView(): View = WxPayEntryBinding.inflate(layoutInflater).root

    override fun initData(savedInstanceState: Bundle?) {
        AppUtils.getWxApiCustom().handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        ViewModelCache.getOrCreate("WXPayEntryActivity")?.value =
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) "success" else "支付失败"
        finish()
    }
}

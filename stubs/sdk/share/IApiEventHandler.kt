// Stand-in for IApiEventHandler of the com.bytedance.sdk.open share SDK (not served by any
// registry).
package com.bytedance.sdk.open.aweme.common.handler

import android.content.Intent
import com.bytedance.sdk.open.aweme.common.model.BaseReq
import com.bytedance.sdk.open.aweme.common.model.BaseResp

interface IApiEventHandler {
    fun onReq(req: BaseReq)
    fun onResp(resp: BaseResp)
    fun onErrorIntent(intent: Intent?)
}

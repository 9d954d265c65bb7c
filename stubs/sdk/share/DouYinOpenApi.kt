// Stand-in for DouYinOpenApi of the com.bytedance.sdk.open share SDK (not served by any
// registry): hands the share response carried by the callback intent to the app's handler.
package com.bytedance.sdk.open.douyin.api

import android.content.Intent
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler
import com.bytedance.sdk.open.aweme.share.Share

class DouYinOpenApi {

    fun handleIntent(intent: Intent?, handler: IApiEventHandler): Boolean {
        val resp = intent?.extras?.let { Share.Response.fromBundle(it) }
        if (resp == null) {
            handler.onErrorIntent(intent)
            return false
        }
        handler.onResp(resp)
        return true
    }
}

// Stand-in for KwaiOpenAPI of the com.kwai.opensdk share SDK (not served by any registry). The share
// app is not on this machine: each request is recorded and its listeners get the SDK's answer
// -1005, app not installed.
package com.kwai.opensdk.sdk.openapi

import android.app.Activity
import android.content.Context
import com.kwai.opensdk.sdk.model.base.BaseResp
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig
import com.kwai.opensdk.sdk.model.postshare.SingleVideoEdit
import java.util.UUID

class KwaiOpenAPI(context: Context) {

    val openAPISessionId = UUID.randomUUID().toString()

    private val listeners = mutableListOf<(BaseResp) -> Unit>()

    /** The options concern the share app, which is not on this machine. */
    fun setOpenSdkConfig(config: OpenSdkConfig) {
    }

    fun addKwaiAPIEventListerer(listener: (BaseResp) -> Unit) {
        listeners.add(listener)
    }

    fun removeKwaiAPIEventListerer() {
        listeners.clear()
    }

    fun sendReq(req: SingleVideoEdit.Req, activity: Activity) {
        requests.add(req)
        val resp = BaseResp(ERROR_APP_NOT_INSTALLED)
        listeners.toList().forEach { it(resp) }
    }

    companion object {
        const val ERROR_APP_NOT_INSTALLED = -1005

        /** Every request sent, oldest first. */
        val requests = mutableListOf<SingleVideoEdit.Req>()
    }
}

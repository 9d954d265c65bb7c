/*
 * Registers the given appId with the WeChat API each time the subscribed broadcast arrives.
 * H5MemberActivity subscribes it to the WeChat refresh action.
 */
package com.garderel.hello.ui.h5

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.tencent.mm.opensdk.openapi.IWXAPI

/** 收到微信刷新广播时重新注册 App */
class WeChatReceiver(private val api: IWXAPI, private val appId: String) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // 将该app注册到微信
        api.registerApp(appId)
    }
}

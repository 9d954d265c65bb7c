// Stand-in for DouYinOpenApiFactory of the com.bytedance.sdk.open share SDK (not served by
// any registry). Only the members the app calls.
package com.bytedance.sdk.open.douyin

import android.app.Activity
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi

object DouYinOpenApiFactory {
    /**
     * Ignores activity; the SDK builds its api for that activity.
     */
    fun create(activity: Activity) = DouYinOpenApi()
}

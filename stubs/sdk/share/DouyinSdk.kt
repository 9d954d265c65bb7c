// Stand-in for the share entry of the com.bytedance.sdk.open share SDK, under the names
// ExportShareActivity uses; the SDK is not served by any registry. Only the members the app calls.
package douyin

import android.app.Activity
import shareapi.DouyinShareApi

object DouyinSdk {
    /** The last registered configuration. */
    var config: DouyinSdkConfig? = null

    fun register(config: DouyinSdkConfig) {
        this.config = config
    }

    fun getApi(activity: Activity) = DouyinShareApi(activity)
}

class DouyinSdkConfig(val clientKey: String)

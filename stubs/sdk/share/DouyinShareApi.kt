// Stand-in for the share API of the com.bytedance.sdk.open share SDK (not served by any
// registry). The share app is not on this machine: each request is recorded and answered as the SDK
// answers, by starting the app's douyinapi.DouYinEntryActivity with a share response, here a send
// failure "app not installed".
package shareapi

import android.app.Activity
import android.content.Intent
import com.bytedance.sdk.open.aweme.common.model.BaseResp
import com.bytedance.sdk.open.aweme.share.Share
import sharemodel.DouyinShareRequest

class DouyinShareApi(private val activity: Activity) {

    /**
     * Always false here, whereas the SDK checks whether the share app is installed.
     */
    fun isAppInstalled() = false

    fun share(req: DouyinShareRequest) {
        requests.add(req)
        val resp = Share.Response().apply {
            errorCode = BaseResp.ERROR_SEND_FAIL
            errorMsg = "app not installed"
        }
        activity.startActivity(
            Intent().setClassName(activity, activity.packageName + ".douyinapi.DouYinEntryActivity").putExtras(resp.toBundle())
        )
    }

    companion object {
        /** Every share request, oldest first. */
        val requests = mutableListOf<DouyinShareRequest>()
    }
}

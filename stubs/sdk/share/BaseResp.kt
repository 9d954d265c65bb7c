// Stand-in for the request and response bases of the com.bytedance.sdk.open share SDK (not
// served by any registry). Only the members the app calls.
package com.bytedance.sdk.open.aweme.common.model

abstract class BaseReq

abstract class BaseResp {
    var errorCode = 0
    var errorMsg: String? = null

    /** The kind of response; 4 is a share response. */
    abstract val type: Int

    companion object {
        const val ERROR_SEND_FAIL = -3
    }
}

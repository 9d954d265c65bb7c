// Stand-in for Share of the com.bytedance.sdk.open share SDK (not served by any registry):
// the share response, and its form in the callback intent's extras.
package com.bytedance.sdk.open.aweme.share

import android.os.Bundle
import androidx.core.os.bundleOf
import com.bytedance.sdk.open.aweme.common.model.BaseResp

class Share {
    class Response : BaseResp() {
        var subErrorCode = 0

        override val type get() = 4

        fun toBundle() = bundleOf(KEY_ERROR_CODE to errorCode, KEY_ERROR_MSG to errorMsg, KEY_SUB_ERROR_CODE to subErrorCode)

        companion object {
            private const val KEY_ERROR_CODE = "share_error_code"
            private const val KEY_ERROR_MSG = "share_error_msg"
            private const val KEY_SUB_ERROR_CODE = "share_sub_error_code"

            /** The response in [extras], or null when they carry none. */
            fun fromBundle(extras: Bundle) = if (!extras.containsKey(KEY_ERROR_CODE)) null else Response().apply {
                errorCode = extras.getInt(KEY_ERROR_CODE)
                errorMsg = extras.getString(KEY_ERROR_MSG)
                subErrorCode = extras.getInt(KEY_SUB_ERROR_CODE)
            }
        }
    }
}

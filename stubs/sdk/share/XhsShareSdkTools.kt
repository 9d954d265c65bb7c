// Stand-in for XhsShareSdkTools of the com.xingin.xhssharesdk share SDK (not served by any
// registry). The share app is not on this machine, so the check answers -1, not installed.
package com.xingin.xhssharesdk

import android.content.Context

object XhsShareSdkTools {
    class CheckResult(val checkResultCode: Int)

    fun isSupportShareNote(context: Context) = CheckResult(-1)
}

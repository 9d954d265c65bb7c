// Stand-in for the callbacks of the com.xingin.xhssharesdk share SDK (not served by any registry).
package com.xingin.xhssharesdk.callback

interface XhsShareCallback {
    fun onSuccess(shareSessionId: String)
    fun onError(shareSessionId: String, errorCode: Int, oldErrorCode: String, errorMsg: Throwable?)
    fun onError2(shareSessionId: String, openApiErrorCode: Int, originErrorCode: Int, errorMsg: String, errorMsg1: Throwable?) {
    }
}

interface XhsShareRegisterCallback {
    fun onSuccess()
    fun onError(errorCode: Int, errorMessage: String, e: Exception?)
}

// Stand-in for the response and configuration classes of the com.kwai.opensdk share SDK (not served
// by any registry). Only the members the app calls; the options concern the share app, which is not
// on this machine, so they are accepted and not kept.
package com.kwai.opensdk.sdk.model.base

class BaseResp(val errorCode: Int)

class OpenSdkConfig {
    class Builder {
        fun setGoToMargetAppNotInstall(value: Boolean) = this
        fun setGoToMargetAppVersionNotSupport(value: Boolean) = this
        fun setSetNewTaskFlag(value: Boolean) = this
        fun setSetClearTaskFlag(value: Boolean) = this
        fun setShowDefaultLoading(value: Boolean) = this
        fun build() = OpenSdkConfig()
    }
}

// Stand-in for XhsShareGlobalConfig of the com.xingin.xhssharesdk share SDK (not served by any
// registry). The options concern the share app, which is not on this machine, so they are accepted
// and not kept.
package com.xingin.xhssharesdk.model.config

class XhsShareGlobalConfig {
    fun setEnableLog(value: Boolean) = this
    fun setClearCacheWhenShareComplete(value: Boolean) = this
    fun setFileProviderAuthority(value: String) = this
    fun setCacheDirPath(value: String) = this
}

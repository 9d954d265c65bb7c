// Stand-in for the post-share request classes of the com.kwai.opensdk share SDK (not served by any
// registry). Only the members the app calls.
package com.kwai.opensdk.sdk.model.postshare

class PostShareMediaInfo {
    var mMultiMediaAssets: ArrayList<String>? = null
    var mDisableFallback = false
}

class SingleVideoEdit {
    class Req {
        var sessionId: String? = null
        var transaction: String? = null
        var mediaInfo: PostShareMediaInfo? = null
        var platforms: Array<String> = emptyArray()

        fun setPlatformArray(platforms: Array<String>) {
            this.platforms = platforms
        }
    }
}

// Stand-in for the media classes of the com.bytedance.sdk.open share SDK (not served by any
// registry). Only the members the app calls.
package com.bytedance.sdk.open.aweme.base

class MediaContent {
    var mMediaObject: VideoObject? = null
}

class VideoObject {
    var mVideoPaths: ArrayList<String>? = null
}

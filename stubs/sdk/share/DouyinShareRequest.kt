// Stand-in for the share request of the com.bytedance.sdk.open share SDK, under the name
// ExportShareActivity uses (not served by any registry). Only the members the app calls.
package sharemodel

import com.bytedance.sdk.open.aweme.base.MediaContent

class DouyinShareRequest {
    var shareText: String? = null
    var content: MediaContent? = null
    var useWebFallback = false
}

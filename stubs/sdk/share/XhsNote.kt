// Stand-in for the note classes of the com.xingin.xhssharesdk share SDK (not served by any
// registry). Only the members the app calls.
package com.xingin.xhssharesdk.model.sharedata

import java.io.File

class XhsNote {
    @JvmField var title = ""
    @JvmField var content = ""
    @JvmField var videoInfo: XhsVideoInfo? = null

    fun setTitle(title: String) {
        this.title = title
    }

    fun setContent(content: String) {
        this.content = content
    }

    fun setVideoInfo(videoInfo: XhsVideoInfo) {
        this.videoInfo = videoInfo
    }
}

class XhsVideoInfo(val video: XhsVideoResourceBean)

class XhsVideoResourceBean(val file: File)

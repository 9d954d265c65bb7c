package com.garderel.hello.ui.export

internal fun showResult(activity: ExportVideoActivity) {
    // The flag is set first so tryFinish sees the video as ready.
    activity.videoReady = true
    activity.tryFinish()
}

package com.garderel.hello.ui.export

internal fun showResult(activity: ExportVideoActivity) {
    // The flag is set first so tryFinishOf sees the video as ready.
    activity.setVideoReady(true)
    activity.tryFinishOf()
}

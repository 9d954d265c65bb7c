/*
 * Prepares the video player and sets the progress bar's maximum to the summed duration.
 */
package com.garderel.hello.ui.export

import kotlin.jvm.internal.Ref

internal fun progressReset(activity: ExportVideoActivity, totalDuration: Ref.LongRef) {
    activity.getVideoPlayer().prepare()
    activity.binding.exportProgressView.setMax(totalDuration.element)
}

package com.garderel.hello.ui.export

import kotlin.jvm.internal.Ref

internal fun progressReset(activity: ExportVideoActivity, totalDuration: Ref.LongRef) {
    activity.getVideoPlayerOf().g()
    // totalDuration is read at call time, so the maximum is whatever has been summed so far.
    activity.getBindingOf().exportProgressView.setMax(totalDuration.element)
}

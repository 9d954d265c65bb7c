/*
 * Posts an empty render string to the view model, then cancels loading.
 */
package com.garderel.hello.ui.export

import com.garderel.hello.viewmodel.LiveViewModel

internal fun resetExport(activity: ExportVideoActivity) {
    (activity.viewModel as LiveViewModel).postRender("")
    activity.cancelLoad()
}

/*
 * Appends the given media item to the end of the activity's video player playlist.
 */
package com.garderel.hello.ui.export

import androidx.media3.common.MediaItem

internal fun applyMediaItem(
    activity: ExportVideoActivity,
    mediaItem: MediaItem
) {
    activity.getVideoPlayer().addMediaItem(mediaItem)
}

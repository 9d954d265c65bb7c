package com.garderel.hello.ui.export

import androidx.media3.common.MediaItem

/**
 * 替换音源
 */
private suspend fun ExportVideoActivity.setMediaItem(mediaItem: MediaItem) {
    // Only audioPlayer gets the new item.
    audioPlayer.N(mediaItem)
}

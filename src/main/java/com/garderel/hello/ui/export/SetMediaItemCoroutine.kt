/*
 * Appends an item to the end of the audio player's playlist and keeps the items already there.
 */
package com.garderel.hello.ui.export

import androidx.media3.common.MediaItem

/**
 * 添加音源
 */
internal suspend fun ExportVideoActivity.setMediaItem(mediaItem: MediaItem) {
    getAudioPlayer().addMediaItem(mediaItem)
}

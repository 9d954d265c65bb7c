/*
 * Moves the export progress bar forward from a player position and calls stopAndEncode once it
 * reads 100.
 */
package com.garderel.hello.ui.export

import kotlinx.coroutines.delay

/**
 * 更新导出进度显示
 */
private suspend fun ExportVideoActivity.updateProgress(characterDuration: Long) {
    // liveType 1 reads the video player and any other value reads the audio player. Example: a
    // characterDuration of 3000 plus a position of 2000 passes 5000 to setSchedule.
    if (liveType != 1) {
        val currentPosition = getAudioPlayer().currentPosition
        binding.exportProgressView.setSchedule(characterDuration + currentPosition)
        if (binding.exportProgressView.textProgress >= 100) {
            delay(500)
            stopAndEncode()
        }
    } else {
        val currentPosition = getVideoPlayer().currentPosition
        binding.exportProgressView.setSchedule(characterDuration + currentPosition)
        if (binding.exportProgressView.textProgress >= 100) {
            delay(500)
            stopAndEncode()
        }
    }
}

/*
 * Creates the ExoPlayer for one export bean. A bean whose volume is exactly 0f gets a plain
 * player. Any other volume raises playCount and gets a player whose audio goes to a
 * SourceIdEncoderCallback. The player loops its single item, has its own output volume set to 0,
 * is prepared and is stored on the bean.
 */
package com.garderel.hello.ui.export

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import com.garderel.hello.bean.edit.export.ExportBean
import player.ExoPlayerManager

/**
 * 设置 ExoPlayer
 */
internal fun ExportVideoActivity.prepareExoPlayer(
    exportBean: ExportBean,
    url: String
) {
    // 根据元素是否静音设置 player
    val player = when (exportBean.volume) {
        0f -> ExoPlayerManager.createPlayer(appContext)
        else -> {
            playCount++
            ExoPlayerManager.createPlayerWithListener(appContext, SourceIdEncoderCallback(this, exportBean))
        }
    }

    val mediaItem = MediaItem.fromUri(url)
    // 设置媒体源
    player.setMediaItem(mediaItem)
    player.repeatMode = Player.REPEAT_MODE_ALL
    player.volume = 0f
    player.prepare()
    exportBean.exoPlayer = player
}

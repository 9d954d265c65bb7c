package com.garderel.hello.bean.main

import android.widget.ProgressBar

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

data class TemplateDetailsBean (
    val hotRecords: HotRecords,
) {
    /**
     * Body properties are left out of equals and copy(), so a copy starts with no player.
     */
    var exoPlayer: ExoPlayer? = null
    var listener: Player.Listener? = null
    var progressBar: ProgressBar? = null
}

package com.garderel.hello.view

import android.view.Surface
import androidx.media3.exoplayer.v_2

/**
 * Passes the surface straight to the player with no null or validity check.
 */
fun setPlayerSurface(videoPlayer: v_2, surface: Surface) {
    videoPlayer.j(surface)
}

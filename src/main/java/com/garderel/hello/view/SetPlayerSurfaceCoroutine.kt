/*
 * Sends the ExoPlayer's video output to the given Surface.
 */
package com.garderel.hello.view

import android.view.Surface
import androidx.media3.exoplayer.ExoPlayer

fun setPlayerSurface(videoPlayer: ExoPlayer, surface: Surface) {
    videoPlayer.setVideoSurface(surface)
}

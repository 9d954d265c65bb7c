/*
 * Taps audio buffers during playback and routes them according to the activity's play count. On
 * the first play, each chunk is copied and posted to the view model with a timestamp. On later
 * plays, chunks are queued into the mixer under the track index taken at the first flush, and the
 * mixer is then drained.
 */
package com.garderel.hello.ui.export

import androidx.media3.exoplayer.audio.TeeAudioProcessor
import com.garderel.hello.bean.expory.CharacterAudioBean
import com.garderel.hello.viewmodel.LiveViewModel
import java.nio.ByteBuffer

class AudioEncoderListener(val activity: ExportVideoActivity) : TeeAudioProcessor.AudioBufferSink {
    var isFirst = true

    var trackIndex = -1

    private fun postAudioChunk(activity: ExportVideoActivity, musicByteData: ByteArray) {
        // The timestamp is in microseconds from the monotonic clock, so 5,000,000,000 ns becomes
        // 5,000,000. It is not the media position.
        val pts = System.nanoTime() / 1000
        (activity.viewModel as LiveViewModel).postCharacterAudio(
            CharacterAudioBean(
                musicByteData,
                pts
            )
        )
    }

    override fun handleBuffer(chunk: ByteBuffer) {
        if (activity.playCount > 1) {
            activity.mixer.queueBuffer(trackIndex, chunk)
            activity.drainAudio()
        } else {
            val remaining = chunk.remaining()
            if (remaining > 0) {
                val musicByteData = ByteArray(remaining)
                chunk.get(musicByteData)
                activity.runOnUiThread {
                    postAudioChunk(activity, musicByteData)
                }
            }
        }
    }

    override fun flush(sampleRate: Int, channelCount: Int, encoding: Int) {
        if (isFirst) {
            isFirst = false
            if (activity.playCount > 1) {
                trackIndex = activity.mixer.encode()
            }
        }
    }
}

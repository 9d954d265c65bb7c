/*
 * Receives decoded audio from an ExoPlayer tee and routes it by the activity's playCount. With
 * more than one audible player, each buffer goes into the activity's mixer on the track index
 * obtained at the first flush and is then drained. Otherwise each buffer is copied and posted to
 * the view model on the UI thread, stamped in microseconds.
 */
package com.garderel.hello.ui.export

import androidx.media3.exoplayer.audio.TeeAudioProcessor
import com.garderel.hello.bean.expory.CharacterAudioBean
import java.nio.ByteBuffer

class AudioEncoderCallback(
    private val activity: ExportVideoActivity
) : TeeAudioProcessor.AudioBufferSink {

    /**
     * Stays -1 until the first flush with playCount above 1 assigns an index from mixer.encode().
     */
    private var trackIndex = -1
    private var firstFormat = true

    override fun handleBuffer(buffer: ByteBuffer) {
        if (activity.playCount > 1) {
            activity.mixer.queueBuffer(trackIndex, buffer)
            activity.drainAudio()
        } else {
            val remaining = buffer.remaining()
            if (remaining > 0) {
                // The bytes are copied here because the UI-thread runnable runs after this call
                // has returned.
                val bytes = ByteArray(remaining)
                buffer.get(bytes)
                activity.runOnUiThread {
                    postMusicData(activity, bytes)
                }
            }
        }
    }

    override fun flush(type: Int, flags: Int, size: Int) {
        if (firstFormat) {
            firstFormat = false
            if (activity.playCount > 1) {
                trackIndex = activity.mixer.encode()
            }
        }
    }

    companion object {
        private fun postMusicData(activity: ExportVideoActivity, musicByteData: ByteArray) {
            val time = System.nanoTime() / 1000
            activity.viewModel.postCharacterAudio(
                CharacterAudioBean(
                    musicByteData,
                    time
                )
            )
        }
    }
}

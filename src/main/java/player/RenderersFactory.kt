/*
 * Replaces the default audio sink with one whose processor chain resamples playback to 16000 Hz,
 * mixes mono or stereo into two channels, and copies the result to a TeeAudioProcessor sink while
 * it still plays.
 */
package player

import android.content.Context
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.common.audio.ChannelMixingAudioProcessor
import androidx.media3.common.audio.ChannelMixingMatrix
import androidx.media3.common.audio.SonicAudioProcessor
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.audio.TeeAudioProcessor

class RenderersFactory(
    context: Context,
    private val listener: TeeAudioProcessor.AudioBufferSink
) : DefaultRenderersFactory(context) {

    override fun buildAudioSink(
        context: Context,
        enableFloatOutput: Boolean,
        enableAudioTrackPlaybackParams: Boolean
    ): AudioSink {
        // The array keeps this order. The constructor's listener goes only to the TeeAudioProcessor.
        val audioProcessors = arrayOf<AudioProcessor>(
            SonicAudioProcessor().apply {
                // Output rate of 16000 Hz, so the listener receives 16 kHz audio.
                setOutputSampleRateHz(16000)
            },
            ChannelMixingAudioProcessor().apply {
                // Constant-gain matrices for 1→2 and 2→2 channels; the sound output and the
                // listener both get two channels.
                putChannelMixingMatrix(ChannelMixingMatrix.createForConstantGain(1, 2))
                putChannelMixingMatrix(ChannelMixingMatrix.createForConstantGain(2, 2))
            },
            TeeAudioProcessor(listener)
        )

        return DefaultAudioSink.Builder(context)
            .setEnableFloatOutput(enableFloatOutput)
            .setEnableAudioTrackPlaybackParams(enableAudioTrackPlaybackParams)
            .setAudioProcessors(audioProcessors)
            .build()
    }
}

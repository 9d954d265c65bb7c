/*
 * Follows the same flow as SourceIdEncoderCallback and is attached by prepareTrackPlayer. The
 * first flush takes an id from mixer.encode() and stores it as the queueing index and the bean's
 * sourceId, and every buffer is then queued on that index and drained.
 */
package com.garderel.hello.ui.export

import androidx.media3.exoplayer.audio.TeeAudioProcessor
import com.garderel.hello.bean.edit.export.ExportBean
import java.nio.ByteBuffer

class TrackSourceIdEncoderCallback(
    private val activity: ExportVideoActivity,
    private val bean: ExportBean,
) : TeeAudioProcessor.AudioBufferSink {

    private var trackIndex = -1
    private var firstFormat = true

    override fun handleBuffer(buffer: ByteBuffer) {
        activity.mixer.queueBuffer(trackIndex, buffer)
        activity.drainAudio()
    }

    override fun flush(type: Int, flags: Int, size: Int) {
        if (firstFormat) {
            firstFormat = false
            val sourceId = activity.mixer.encode()
            trackIndex = sourceId
            bean.sourceId = sourceId
        }
    }
}

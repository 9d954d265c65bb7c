/*
 * Mixes per-track PCM input through a Media3 AudioMixer that is created lazily. queueBuffer only
 * stores buffers per track in a SparseArray. readOutput pushes those buffers into the mixer and
 * returns mixed output. encode configures the mixer on its first call, adds one 16 kHz stereo
 * source per call and counts the calls. Output is released only when that count equals the
 * expected track count. reset clears all of this state.
 */
package com.garderel.hello.video.codec

import android.util.SparseArray
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.transformer.AudioMixer
import androidx.media3.transformer.DefaultAudioMixer
import java.nio.ByteBuffer

internal class AudioPipeline {
    private val encoder by lazy(EncoderInitializer)

    private var trackIndex = 1
    private var frameCount = 0
    private var initFrame: AudioProcessor.AudioFormat? = null
    private var started = false

    private var currentOutput: ByteBuffer = AudioProcessor.EMPTY_BUFFER

    private var pendingByTrack = SparseArray<MutableList<ByteBuffer>>()

    fun setTrackIndex(index: Int) {
        trackIndex = index
    }

    fun encode(): Int {
        // Microseconds from System.nanoTime, shared by configure and addSource in the same call.
        val n = System.nanoTime() / 1_000

        if (initFrame == null) {
            initFrame = AudioProcessor.AudioFormat(16000, 2, 2)
            encoder.configure(initFrame!!, 0 - 1, n)
            started = true
        }

        frameCount += 1

        // Returns the mixer's source id, which callers use as the key for queueBuffer and
        // discardTrack.
        return encoder.addSource(AudioProcessor.AudioFormat(16000, 2, 2), n)
    }

    fun reset() {
        pendingByTrack.clear()
        encoder.reset()

        currentOutput = AudioProcessor.EMPTY_BUFFER
        initFrame     = null
        frameCount    = 0
        started       = false
    }

    fun queueBuffer(trackIndex: Int, sourceBuffer: ByteBuffer) {
        if (pendingByTrack.indexOfKey(trackIndex) >= 0) {
            val buffers = pendingByTrack[trackIndex]
            buffers.add(sourceBuffer)
            pendingByTrack.append(trackIndex, buffers)
        } else {
            val buffers = mutableListOf<ByteBuffer>()
            buffers.add(sourceBuffer)
            pendingByTrack.append(trackIndex, buffers)
        }
    }

    fun readOutput(): ByteBuffer? {
        // With trackIndex 2, readOutput returns null after one encode and proceeds after the
        // second.
        if (!started || frameCount != trackIndex)
            return null

        // 处理剩余帧
        if (!encoder.isEnded()) {
            flushPending()
        }

        // 读边缓冲区并检查是否还有数据
        if (currentOutput.hasRemaining()) {
            return currentOutput
        }

        currentOutput = encoder.getOutput()

        // ByteBuffer equality compares remaining content, so any output with no bytes left yields
        // null.
        if (currentOutput == AudioProcessor.EMPTY_BUFFER) return null

        return currentOutput
    }

    fun submitBuffer(trackIndex: Int, input: ByteBuffer) {
        val inputTrackIndex = trackIndex
        // Input for a source the mixer no longer has is dropped without queueing.
        if (!encoder.hasSource(inputTrackIndex)) return

        encoder.queueInput(inputTrackIndex, input)
    }

    fun flushPending() {
        val count = pendingByTrack.size()
        for (i in 0 until count) {
            val l = pendingByTrack.valueAt(i)

            while (l.size > 0) {
                val input = l[0]
                submitBuffer(pendingByTrack.keyAt(i), input)
                // A buffer the mixer did not fully take stays at the head for the next flush;
                // consumed buffers, or buffers of a removed source, are removed.
                if (input.hasRemaining() && encoder.hasSource(pendingByTrack.keyAt(i))) break
                l.removeAt(0)
            }
        }
    }

    fun discardTrack(track: Int) = encoder.removeSource(track)

    /**
     * Supplies the lazy initializer, so the mixer is built on first use.
     */
    object EncoderInitializer: (() -> AudioMixer) {
        override fun invoke(): AudioMixer = DefaultAudioMixer.Factory().create()
    }
}

/*
 * Writes encoded audio and video into one MP4 through MediaMuxer. Every public call holds the
 * object lock, so calls from different threads are serialised. Track indices stay -1 until added;
 * start waits for both because MediaMuxer needs every track before starting, and release waits for
 * both ends.
 */
package com.garderel.hello.video.codec

import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import app.files.ExternalFiles
import java.nio.ByteBuffer

/**
 * One MP4 file in the camera folder (where the share screen looks for it by name), fed by the
 * audio and the video encoder. It starts once both tracks are added and stops once both have
 * ended; samples that come before the start are dropped.
 */
class Muxer(outputFileName: String) {
    private val muxer = MediaMuxer(
        ExternalFiles.getCameraFilePath(outputFileName), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4
    )
    private var audioTrack = -1
    private var videoTrack = -1
    private var started = false
    private var audioEnded = false
    private var videoEnded = false

    @Synchronized
    fun addAudioTrack(format: MediaFormat) {
        audioTrack = muxer.addTrack(format)
        startIfReady()
    }

    @Synchronized
    fun addVideoTrack(format: MediaFormat) {
        videoTrack = muxer.addTrack(format)
        startIfReady()
    }

    @Synchronized
    fun writeAudioSample(buffer: ByteBuffer, info: MediaCodec.BufferInfo) {
        if (started && !audioEnded) muxer.writeSampleData(audioTrack, buffer, info)
    }

    @Synchronized
    fun writeVideoSample(buffer: ByteBuffer, info: MediaCodec.BufferInfo) {
        if (started && !videoEnded) muxer.writeSampleData(videoTrack, buffer, info)
    }

    @Synchronized
    fun endAudio() {
        audioEnded = true
        stopIfEnded()
    }

    @Synchronized
    fun endVideo() {
        videoEnded = true
        stopIfEnded()
    }

    private fun startIfReady() {
        // Example: audio added first gets index 0 and waits; adding video gives 1 and starts.
        if (audioTrack != -1 && videoTrack != -1) {
            muxer.start()
            started = true
        }
    }

    private fun stopIfEnded() {
        if (audioEnded && videoEnded) {
            // MediaMuxer.stop throws if start never ran, so when only one track was added the
            // muxer is just released.
            if (started) muxer.stop()
            muxer.release()
        }
    }
}

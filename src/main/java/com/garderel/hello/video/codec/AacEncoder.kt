/*
 * Encodes PCM audio samples to AAC with MediaCodec and passes the encoded samples to a Muxer.
 * Callers put samples into a bounded queue. A coroutine started at construction polls every 10 ms.
 * Each pass copies the head sample into a free input buffer and drains at most one output buffer.
 * On a format change it registers the audio track; otherwise it writes ordinary samples. release
 * sets the volatile ending flag, so the loop sends end of input once the queue is empty. It then
 * waits for the loop, ends the muxer track and stops the codec. eosQueued makes sure end of input
 * is queued once.
 */
package com.garderel.hello.video.codec

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import com.garderel.hello.bean.expory.CharacterAudioBean
import java.util.concurrent.ArrayBlockingQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import app.util.Logger

class AacEncoder(private val muxer: Muxer) {
    /**
     * put blocks when 1000 samples are waiting, so enqueue holds the caller until the loop polls.
     */
    private val queue: ArrayBlockingQueue<CharacterAudioBean> = ArrayBlockingQueue(1000)
    private val mimeType = MediaFormat.MIMETYPE_AUDIO_AAC
    private val scope = SupervisorJob()
    private val codec: MediaCodec
    @Volatile private var ending = false
    @Volatile private var eosQueued = false

    init {
        codec = MediaCodec.createEncoderByType(mimeType)
        val audioFormat = MediaFormat.createAudioFormat(
            mimeType, 16000, 2
        )
        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, 8 * 64000) // 512kbps
        // Asks for input buffers of 100 * 1024 = 102400 bytes, so one queued sample is meant to
        // fit in one buffer.
        audioFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 100 * 1024)
        audioFormat.setInteger(
            MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC
        )
        audioFormat.setInteger(
            MediaFormat.KEY_BITRATE_MODE,
            MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CQ
        )
        codec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        codec.start()
        // The loop runs from construction, so samples can be enqueued right away.
        startEncodeLoop()
    }

    fun enqueue(audio: CharacterAudioBean) {
        queue.put(audio)
    }

    /**
     * Steps run in order: the loop feeds the remaining samples and end of input and drains until end
     * of stream (for at most 3 s), then it is cancelled, then end of the muxer audio track, stop and
     * release.
     * If any step throws, the rest are skipped and the exception is only printed.
     */
    fun release() {
        try {
            ending = true
            runBlocking {
                // Waits up to 3000 ms for the loop to reach its end-of-stream break on its own.
                withTimeoutOrNull(3000) { scope.children.forEach { it.join() } }
                scope.cancel()
                // Joining after cancel keeps the loop from touching the codec while this thread
                // stops and releases it.
                scope.children.forEach { it.join() }
            }
            // Covers the case where the loop never found a free input buffer for end of input
            // before it stopped.
            if (!eosQueued) signalEndOfStream()
            muxer.endAudio()
            codec.stop()
            codec.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun startEncodeLoop() {
        CoroutineScope(scope).launch(Dispatchers.Default) {
            var lastSamplePts = 0L

            while (isActive) {
                // End of input is sent only after the queue drains, so every enqueued sample
                // reaches the codec first.
                if (queue.isEmpty() && ending && !eosQueued) signalEndOfStream()
                // peek, not poll: the sample stays at the head until an input buffer is free; a -1
                // from the zero-timeout dequeue retries on the next pass.
                queue.peek()?.let { audio ->
                    val inputBufferId = codec.dequeueInputBuffer(0) // ♻️ 动态从编码器拿可用 buffer
                    if (inputBufferId >= 0) {
                        val inputBuffer = codec.getInputBuffer(inputBufferId) // ♻️ 实时获取，而不是缓存全局变量
                        inputBuffer?.apply {
                            clear()
                            put(audio.buffer)
                            // Remembers the newest input timestamp, which caps output timestamps
                            // below.
                            lastSamplePts = audio.presentationTimeUs
                            codec.queueInputBuffer(inputBufferId, 0, audio.buffer.size, lastSamplePts, 0)
                        }
                        queue.poll()
                    }
                }

                val info = MediaCodec.BufferInfo()
                when (val outputBufferId = codec.dequeueOutputBuffer(info, 0)) {
                    MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                        val newFormat = codec.outputFormat
                        muxer.addAudioTrack(newFormat) // 输出格式变化，告诉 muxer 新的 csd
                    }

                    MediaCodec.INFO_TRY_AGAIN_LATER -> {
                        // 需要更多数据才能重新编码
                    }

                    in 0..Int.MAX_VALUE -> {
                        // Compares the whole flags value, so a buffer that has end of stream plus
                        // another flag falls to the else branch and is written.
                        when (info.flags) {
                            MediaCodec.BUFFER_FLAG_END_OF_STREAM -> info.set(0, 0, 0, info.flags)
                            MediaCodec.BUFFER_FLAG_CODEC_CONFIG -> {
                                // codec config data is not written to the muxer
                            }
                            else -> {
                                val encodedData = codec.getOutputBuffer(outputBufferId)
                                if (encodedData != null) {
                                    // Clamps output to the last input time: an output pts of 64000
                                    // with a last input pts of 60000 is written as 60000.
                                    if (info.presentationTimeUs > lastSamplePts)
                                        info.presentationTimeUs = lastSamplePts
                                    Logger.log("STATE_ENDED", "Audio:${info.presentationTimeUs}")
                                    muxer.writeAudioSample(encodedData, info)
                                }
                            }
                        }
                        codec.releaseOutputBuffer(outputBufferId, false)
                        // Leaving the loop here lets the join in release return before its
                        // timeout.
                        if ((info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) break
                    }
                }
                delay(10) // 避免过度占用CPU，构建一个循环轮询器效果
            }
        }
    }

    /**
     * The input comes from buffers, not a surface, so the end is an empty buffer with the end flag.
     */
    fun signalEndOfStream() {
        // With a zero timeout there may be no free buffer; eosQueued then stays false and the loop
        // retries.
        val index = codec.dequeueInputBuffer(0)
        if (index >= 0) {
            codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
            eosQueued = true
        }
    }
}

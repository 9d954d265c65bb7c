/*
 * Encodes frames drawn on a persistent input surface to H.264 with MediaCodec in callback mode and
 * writes them to a Muxer. onOutputFormatChanged registers the video track. onOutputBufferAvailable
 * writes each ordinary encoded buffer. release signals end of input. When the end-of-stream output
 * buffer arrives, finish ends the muxer track, stops the codec and completes finished, which
 * callers can await.
 */
package com.garderel.hello.video.codec

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.view.Surface
import app.util.Logger
import kotlinx.coroutines.CompletableDeferred

class AvcVideoEncoder(val muxer: Muxer, width: Int, height: Int, clarity: Int) {
    private val mimeType = MediaFormat.MIMETYPE_VIDEO_AVC
    private val codec: MediaCodec
    val inputSurface: Surface
    /** Completes once the video track has ended and the codec is released. */
    val finished = CompletableDeferred<Unit>()

    init {
        val videoFormat = MediaFormat.createVideoFormat(mimeType, width, height)
        videoFormat.setInteger(
            MediaFormat.KEY_COLOR_FORMAT,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
        )

        // bitrate multiplier per pixel: 1 or 2 for clarity 1 or 2, otherwise 3
        var c = when (clarity) {
            1 -> 1
            2 -> 2
            3 -> 3
            else -> 3
        }
        // For 1280x720 at clarity 2 the bit rate is 2 * 921600 = 1843200 bits per second.
        videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, c * width * height)
        videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30)
        // Asks for a key frame every second, about every 30 frames at 30 fps.
        videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
        videoFormat.setInteger(
            MediaFormat.KEY_BITRATE_MODE,
            MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR
        )
        videoFormat.setInteger(MediaFormat.KEY_COMPLEXITY, 2)

        codec = MediaCodec.createEncoderByType(mimeType)
        // 配置 MediaCodec 设置回调
        codec.setCallback(object : MediaCodec.Callback() {
            override fun onOutputBufferAvailable(codec: MediaCodec, index: Int, info: MediaCodec.BufferInfo) {
                // 获取输出缓冲区并写入混合器
                if (index != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (index >= 0) {
                        // Matches the whole flags value, so end of stream combined with another
                        // flag goes to the else branch.
                        when (info.flags) {
                            MediaCodec.BUFFER_FLAG_END_OF_STREAM -> info.set(
                                0, 0, 0, info.flags
                            )

                            MediaCodec.BUFFER_FLAG_CODEC_CONFIG -> {
                                // codec config data is not written to the muxer
                            }

                            else -> codec.getOutputBuffer(index)?.let { encodedData ->
                                Logger.log("STATE_ENDED", "Video:${info.presentationTimeUs}")
                                muxer.writeVideoSample(encodedData, info)
                            }
                        }
                        // If releasing the buffer fails, the error is printed and the
                        // end-of-stream check below still runs.
                        try {
                            codec.releaseOutputBuffer(index, false)
                        } catch (e: IllegalStateException) {
                            e.printStackTrace()
                        }
                        if ((info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            // Runs on the codec's callback thread.
                            finish()
                        }
                    }
                }
            }

            override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {
                // 这里我们不需要处理输入缓冲区，因为输入是直接通过 Surface
            }

            override fun onError(codec: MediaCodec, exception: MediaCodec.CodecException) {
                // 错误处理
                Logger.error(exception.message.toString())
            }

            override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {
                // 输出格式变化
                muxer.addVideoTrack(format) // 输出格式变化，告诉 muxer 新的 csd
            }
        })
        codec.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        // The surface is attached between configure and start, as setInputSurface requires.
        inputSurface = MediaCodec.createPersistentInputSurface()
        codec.setInputSurface(inputSurface)
        codec.start()
    }

    /**
     * Normally finished completes later, from the end-of-stream callback; if signalling throws,
     * finish runs here so awaiting callers are not left waiting.
     */
    fun release() {
        try {
            signalEndOfStream()
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
    }

    private fun finish() {
        try {
            muxer.endVideo()
            codec.stop()
            codec.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Completes even when cleanup threw, so waiters always resume once finish runs.
        finished.complete(Unit)
    }

    fun signalEndOfStream() = codec.signalEndOfInputStream()
}

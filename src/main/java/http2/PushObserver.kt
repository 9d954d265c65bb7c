package http2

import java.io.IOException
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Header
import okio.BufferedSource

/**
 * Receives the streams that the peer pushes.
 */
interface PushObserver {
    /**
     * Called with the request headers of a pushed stream.
     *
     * @param streamId The ID of the pushed stream
     * @param requestHeaders The headers of the pushed request.
     */
    fun onRequest(streamId: Int, requestHeaders: List<Header>): Boolean

    /**
     * Called with the response headers of a pushed stream.
     *
     * @param streamId The ID of the pushed stream
     * @param responseHeaders The headers of the pushed response.
     * @param last Whether these headers end the stream.
     */
    fun onHeaders(streamId: Int, responseHeaders: List<Header>, last: Boolean): Boolean

    /**
     * Called with data of a pushed stream.
     *
     * @param streamId the stream for this data.
     * @param source a stream to the data.
     * @param byteCount number of bytes of this data in [source].
     * @param last if true, this is the final data in this stream.
     */
    @Throws(IOException::class)
    fun onData(streamId: Int, source: BufferedSource, byteCount: Int, last: Boolean): Boolean

    /**
     * Called when a pushed stream is reset.
     *
     * @param streamId the stream resetting.
     * @param errorCode the reason this stream is being reset.
     */
    fun onReset(streamId: Int, errorCode: ErrorCode)

    /**
     * NONE is shared by every caller, so NoOpPushObserver keeps no state.
     */
    companion object {
        @JvmField
        val NONE: PushObserver = NoOpPushObserver()

        // Accepts every push: each callback that returns a Boolean returns true, and resets are
        // ignored.
        class NoOpPushObserver : PushObserver {
            override fun onRequest(streamId: Int, requestHeaders: List<Header>) = true

            override fun onHeaders(streamId: Int, responseHeaders: List<Header>, last: Boolean) = true

            @Throws(IOException::class)
            override fun onData(streamId: Int, source: BufferedSource, byteCount: Int, last: Boolean): Boolean {
                // Skipping exactly byteCount bytes leaves source positioned at what follows this
                // data; okio's skip throws EOFException if fewer bytes remain.
                source.skip(byteCount.toLong()) // Discard the pushed data.
                return true
            }

            // A reset needs no cleanup, since nothing is held per stream.
            override fun onReset(streamId: Int, errorCode: ErrorCode) {
            }
        }
    }
}

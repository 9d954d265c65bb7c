package http2

import java.io.IOException

/**
 * Thrown when a stream was reset.
 */
class StreamResetException(
    /** The reason why this stream was reset. */
    @JvmField val errorCode: ErrorCode
) : IOException("stream was reset: $errorCode")

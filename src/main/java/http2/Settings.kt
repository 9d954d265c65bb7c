package http2

/**
 * HTTP/2 settings. A value counts only while its bit in [presentFlags] is set.
 */
class Settings {
  /**
   * Bit n set means values[n] counts; e.g. set(4, 100) makes presentFlags 16 and size() 1.
   */
  private var presentFlags = 0
  private val values = IntArray(10)

  /**
   * Ignores presentFlags, so an unset id reads 0; ids outside 0..9 throw.
   */
  operator fun get(id: Int): Int = values[id]

  /** Returns -1 when the setting is absent. */
  val headerTableSize: Int
    get() = if (presentFlags and (1 shl HEADER_TABLE_SIZE) != 0) {
      values[HEADER_TABLE_SIZE]
    } else -1

  /** Returns 65535 when the setting is absent. */
  val initialWindowSize: Int
    get() = if (presentFlags and (1 shl INITIAL_WINDOW_SIZE) != 0) {
      values[INITIAL_WINDOW_SIZE]
    } else 0xffff

  /** Returns [defaultValue] when the setting is absent. */
  fun maxFrameSize(defaultValue: Int): Int {
    return if (presentFlags and (1 shl MAX_FRAME_SIZE) != 0) {
      values[MAX_FRAME_SIZE]
    } else defaultValue
  }

  val maxConcurrentStreams: Int
    get() = if (presentFlags and (1 shl MAX_CONCURRENT_STREAMS) != 0) {
      values[MAX_CONCURRENT_STREAMS]
    } else Int.MAX_VALUE

  fun isSet(id: Int): Boolean = (presentFlags shr id) and 1 == 1

  /**
   * Copies only ids set in other; the rest keep this object's values.
   */
  fun merge(other: Settings) {
    for (i in 0 until COUNT) {
      if (!other.isSet(i)) continue
      set(i, other[i])
    }
  }

  operator fun set(id: Int, value: Int): Settings {
    // Out-of-range ids change nothing; returns this for chaining.
    if (id < 0 || id >= values.size) return this // Discard unknown settings.

    presentFlags = presentFlags or (1 shl id)
    values[id] = value
    return this
  }

  fun size(): Int = Integer.bitCount(presentFlags)

  companion object {
    internal const val HEADER_TABLE_SIZE = 1
    internal const val MAX_CONCURRENT_STREAMS = 4
    internal const val INITIAL_WINDOW_SIZE = 7
    internal const val MAX_FRAME_SIZE = 5

    /** Total number of settings. */
    internal const val COUNT = 10
  }
}

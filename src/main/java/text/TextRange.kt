package text

// start is packed into the high 32 bits, end into the low 32 bits
inline class TextRange(val packedValue: Long) {
    /**
     * shr is arithmetic, so a negative start keeps its sign.
     */
    val start : Int
        get() = (packedValue shr 32).toInt()

    val end : Int
        get() = (packedValue and 0xFFFFFFFFL).toInt()

    /**
     * start may be greater than end; min and max give the ordered bounds either way.
     */
    val min : Int
        get() = if (start > end) end else start

    val max : Int
        get() = if (start > end) start else end

    val collapsed : Boolean
        get() = start == end

    override fun toString(): String {
        return "TextRange($start, $end)"
    }

    companion object {
        // Collapsed range at offset 0
        val Zero = TextRange(0)
    }
}

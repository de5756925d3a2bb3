package app.state2

/**
 * No-operation handler for SAX character callbacks.
 */
class NoOpCharArrayCallback : (CharArray, Int, Int) -> Unit {
    /**
     * Drops the buffer, offset and length unread.
     */
    override fun invoke(p1: CharArray, p2: Int, p3: Int) {}
}

package app.state2

/**
 * No-operation handler for SAX string callbacks.
 */
class NoOpStringCallback : (String, String, String) -> Unit {
    /**
     * Accepts the three string arguments and does nothing.
     */
    override fun invoke(p1: String, p2: String, p3: String) {}
}

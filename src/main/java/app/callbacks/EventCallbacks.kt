package app.callbacks

/** What a round of events comes with. */
interface EventCallbacks {
    /** The source of a round of events, handed to the listener with them. */
    interface Details
}

package playback

import app.callbacks.EventCallbacks
import model.Snapshot

/** Hands each round's events to its listener. */
class EventRelay(@JvmField val listener: Listener) {
    fun interface Listener {
        fun onEvent(snapshot: Snapshot, details: EventCallbacks.Details)
    }
}

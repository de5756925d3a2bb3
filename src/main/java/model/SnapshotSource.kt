package model

/** Where a round's events are gathered before they are handed on. */
class SnapshotSource {
    /** Gathers event ids; [build] gives the round's [Snapshot]. */
    class Builder {
        private val events = LinkedHashSet<Int>()

        fun add(event: Int): Builder {
            events += event
            return this
        }

        fun build(): Snapshot = Snapshot(events.toSet())
    }
}

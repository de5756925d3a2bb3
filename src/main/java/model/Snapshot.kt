package model

/** The events gathered in one round, by id. */
class Snapshot(val events: Set<Int>) {
    fun contains(event: Int): Boolean = event in events
}

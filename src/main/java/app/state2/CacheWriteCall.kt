package app.state2

import app.state.ShelfStore

/** [cacheWrite] called with the entry as its first argument. */
fun <T> cacheWrite(entry: ShelfStore.Preference, value: T?) = entry.cacheWrite(value)

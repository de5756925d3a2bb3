package app.prefs

import app.state.ShelfStore
import app.state2.cacheWrite

/** Writes the value under the key, the way the settings read it back (null removes it). */
operator fun <T> ShelfStore.set(key: String, value: T?) = get(key).cacheWrite(value)

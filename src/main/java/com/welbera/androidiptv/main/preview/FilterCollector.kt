/*
 * Sits between a source flow and the caller's collector and forwards accepted values one at a
 * time.
 */
package com.welbera.androidiptv.main.preview

import app.main2.PlaylistManager.PlaybackState
import kotlinx.coroutines.flow.FlowCollector

// Passes every state except IDLE downstream.
class FilterCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
     override suspend fun emit(value: T) {
        // A dropped value returns without suspending, so the source goes straight on to its next
        // value.
        if (value == PlaybackState.IDLE) return
        downstream.emit(value)
    }
}

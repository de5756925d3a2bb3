/*
 * Collector stage that returns early on IDLE playback states and hands every other value to the
 * downstream collector unchanged.
 */
package com.welbera.androidiptv.main.preview

import app.main2.PlaylistManager.PlaybackState
import kotlinx.coroutines.flow.FlowCollector

class FilterNotCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
     override suspend fun emit(value: T) {
        if (value == PlaybackState.IDLE) return
        downstream.emit(value)
    }
}

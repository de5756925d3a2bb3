/*
 * Collector stage that discards IDLE playback states and forwards all other values to the
 * downstream collector in the order they arrive.
 */
package com.welbera.androidiptv.main.preview

import app.main2.PlaylistManager.PlaybackState
import kotlinx.coroutines.flow.FlowCollector

class SharedFlowCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if(value == PlaybackState.IDLE) return
        downstream.emit(value)
    }
}

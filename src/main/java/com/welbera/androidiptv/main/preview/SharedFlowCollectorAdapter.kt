/*
 * Playback-state flow that wraps its source so each collect goes through a SharedFlowCollector,
 * which keeps IDLE states from reaching the caller.
 */
package com.welbera.androidiptv.main.preview

import app.main2.PlaylistManager.PlaybackState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SharedFlowCollectorAdapter(private val source: Flow<PlaybackState>) : Flow<PlaybackState> {
    override suspend fun collect(collector: FlowCollector<PlaybackState>) {
        source.collect(SharedFlowCollector(collector))
    }
}

/*
 * Playback-state flow that collects its source through a FilterCollector on each collect call, so
 * IDLE states never reach the caller.
 */
package com.welbera.androidiptv.main.preview

import app.main2.PlaylistManager.PlaybackState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilterFlow(private val source: Flow<PlaybackState>) : Flow<PlaybackState> {
     override suspend fun collect(collector: FlowCollector<PlaybackState>) {
        source.collect(
            FilterCollector(
                collector
            )
        )
    }
}

/*
 * Playback-state flow that routes its source through a FilterNotCollector on every collect call,
 * which withholds IDLE values from the caller.
 */
package com.welbera.androidiptv.main.preview

import app.main2.PlaylistManager.PlaybackState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilterNotFlow(private val source: Flow<PlaybackState>) : Flow<PlaybackState> {
    override suspend fun collect(collector: FlowCollector<PlaybackState>) {
        source.collect(
            FilterNotCollector(
                collector
            )
        )
    }
}

/*
 * A cold flow that re-collects the source for every collector and passes each source item through
 * a PlaybackInfoCollector bound to the fragment.
 */
package com.welbera.androidiptv.main.preview

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlaybackInfoFlow(
    private val source: Flow<Unit>,
    private val fragment: LivePlayerFragment
) : Flow<LivePlayerFragment.OpenWithData?> {
    override suspend fun collect(collector: FlowCollector<LivePlayerFragment.OpenWithData?>) {
        // Ends when the source ends and rethrows any failure from either side.
        source.collect(PlaybackInfoCollector(collector, fragment))
    }
}

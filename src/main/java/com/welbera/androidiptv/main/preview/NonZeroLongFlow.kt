/*
 * Long flow that, on each collect, routes its source through a NonZeroLongCollector, so the caller
 * sees only nonzero values in source order.
 */
package com.welbera.androidiptv.main.preview

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonZeroLongFlow(private val source: Flow<Long>) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        source.collect(
            NonZeroLongCollector(collector)
        )
    }
}

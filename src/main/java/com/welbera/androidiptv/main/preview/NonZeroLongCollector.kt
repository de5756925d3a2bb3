/*
 * Collector stage that forwards Long values downstream, one at a time.
 */
package com.welbera.androidiptv.main.preview

import kotlinx.coroutines.flow.FlowCollector

// Skips zero values.
class NonZeroLongCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast requires each value to be a non-null Long at runtime; anything else throws.
        if ((value as Long) == 0L) return
        downstream.emit(value)
    }
}

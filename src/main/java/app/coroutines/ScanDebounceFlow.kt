/*
 * Totals bursts of values from a shared flow. Each value updates a running total through scanFun
 * and is reported to block at once. After 500 ms with no new value, the total is emitted once and
 * reset to zero.
 */
package app.coroutines

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

fun <T> scanAndDebounce(channel: MutableSharedFlow<T>, scanFun: suspend (acc: Long, value: T) -> Long, block: suspend (Long) -> Unit): Flow<Long> = flow {
    // Accumulated value, taken and reset on every debounced emission
    var prevValue = 0L
    // The mutex keeps the update in scan and the read-and-reset in collect from interleaving.
    val lock = Mutex()
    channel
        .scan(0L) { _, value ->
            val total = lock.withLock {
                // With a summing scanFun, values 1, 2, 3 in quick succession give block 1, 3, 6,
                // and 6 is emitted.
                prevValue = scanFun(prevValue, value)
                prevValue
            }
            block(total)
            total
        }
        .debounce(500)
        .collect { _ ->
            val total = lock.withLock { prevValue.also { prevValue = 0L } }
            this.emit(total)
        }
}

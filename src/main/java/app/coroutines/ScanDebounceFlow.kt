package app.coroutines

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.scan

/**
 * Each value is folded into a running total and passed to block. The total is emitted only after
 * 500 ms without new values, then restarts from zero.
 */
fun <T> scanAndDebounce(channel: MutableSharedFlow<T>, scanFun: suspend (acc: Long, value: T) -> Long, block: suspend (Long) -> Unit): Flow<Long> = flow {
    // Accumulated value, reset after every debounced emission
    var prevValue = 0L
    channel
        .scan(0L) { _, value ->
            prevValue = scanFun(prevValue, value)
            block(prevValue)
            prevValue
        }
        .debounce(500)
        .collect {
            this.emit(it)
            prevValue = 0L
        }
}

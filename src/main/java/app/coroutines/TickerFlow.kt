package app.coroutines

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow

/**
 * Cold flow that emits Unit after initialDelay, then again after each period, measured from when
 * the collector returns.
 */
fun tickerFlow(initialDelay: Long, period: Long) = flow {
    delay(initialDelay)
    emit(Unit)
    while (true) {
        delay(period)
        emit(Unit)
    }
}

/*
 * Cold flow that waits initialDelay ms, then emits 1000, 2000, 3000 and so on, pausing 1000 ms
 * after each emission.
 */
package app.coroutines

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow

fun fixedRateTimer(initialDelay: Long) = flow<Long> {
    var elapsedTime = 0L
    delay(initialDelay)
    while (true) {
        elapsedTime += 1000
        emit(elapsedTime)
        delay(1000)
    }
}

package extensions

import dev.cydalor.onplayer.core.VideoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Launches a collection of this flow in [scope], handing each value to [action]. */
fun <T> Flow<T>.launchCollect(scope: CoroutineScope, action: suspend (T) -> Unit): Job =
    scope.launch { collect { action(it) } }

/** Passes a value on only when it differs from the one before. */
fun <T> Flow<T>.relay(): Flow<T> = distinctUntilChanged()

/**
 * Sums a burst of values: each value is folded into the running total by [step] (which may keep
 * the total as it was), [onStep] sees every new total, and once no value came for [quietMillis]
 * the total is emitted and starts again from zero.
 */
fun Flow<Long>.accumulate(
    step: suspend (total: Long, value: Long) -> Long,
    onStep: suspend (total: Long) -> Unit,
    quietMillis: Long = 1_000L,
): Flow<Long> = channelFlow {
    val lock = Mutex()
    var total = 0L
    var pending: Job? = null
    collect { value ->
        val current = lock.withLock {
            total = step(total, value)
            total
        }
        onStep(current)
        pending?.cancel()
        pending = launch {
            delay(quietMillis)
            val sum = lock.withLock { total.also { total = 0L } }
            send(sum)
        }
    }
}

/** Whether the player is not (about to be) playing. */
fun VideoPlayer.PlaybackState.isPaused(): Boolean =
    this != VideoPlayer.PlaybackState.PLAYING && this != VideoPlayer.PlaybackState.BUFFERING

/** The receiver, seconds, as minutes and seconds: 125 gives "2:05". */
fun Long.formatDurationMinutes(): String {
    val seconds = kotlin.math.abs(this)
    return "%d:%02d".format(seconds / 60, seconds % 60)
}

package app.coroutines

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

// For each received duration, emits its whole seconds down to zero, waiting [step] between values.
fun SharedFlow<Duration>.countdown(step: Duration) = flow {
    collect { duration: Duration ->
        for (s in duration.inWholeSeconds downTo 0L step step.inWholeSeconds) {
            emit(s.seconds)
            // The delay also follows the final zero value.
            delay(step)
        }
    }
}

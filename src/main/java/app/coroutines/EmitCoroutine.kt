package app.coroutines

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Returns the launched Job; the value is passed to emit on that coroutine, not synchronously.
 */
fun MutableSharedFlow<Any?>.emit(scope: CoroutineScope, value: Any?) = scope.launch {
    emit(value)
}

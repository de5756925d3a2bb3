package app.coroutines

import Y7.V_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Returns the launched Job; the value is passed to a on that coroutine, not synchronously.
 */
fun V_2<Any?>.emit(scope: CoroutineScope, value: Any?) = scope.launch {
    a(value)
}

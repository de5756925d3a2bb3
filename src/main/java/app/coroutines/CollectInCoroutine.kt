package app.coroutines

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each value from collect is passed to action inside a coroutine launched in scope.
 */
fun <T> Flow<T>.collectIn(scope: CoroutineScope, action: suspend (T) -> Unit) = scope.launch {
    collect { value -> action(value) }
}

package app.coroutines

import Y7.W_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each value from b is passed to action inside a coroutine launched in scope.
 */
fun <T> W_2<T>.collectIn(scope: CoroutineScope, action: suspend (T) -> Unit) = scope.launch {
    b { value -> action(value) }
}

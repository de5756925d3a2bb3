/*
 * Launches a coroutine in scope that collects the flow, cancelling a running action when a newer
 * value arrives.
 */
package app.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

fun Flow<Any?>.collectLatestIn(scope: CoroutineScope, action: suspend (Any?) -> Unit) = scope.launch {
    collectLatest { value -> action(value) }
}

/*
 * Collects flow into block while the owner is at least at state, restarting on re-entry; each
 * block finishes before the next value.
 */
package app.coroutines

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.Flow

suspend fun LifecycleOwner.RepeatOnCollectScope(
    state: Lifecycle.State,
    flow: Flow<Any>,
    block: suspend (Any) -> Unit
){
    repeatOnLifecycle(state) {
        flow.collect { block(it) }
    }
}

/*
 * Collects flow into block only while the owner is at least at state, restarting collection on
 * each re-entry.
 */
package app.coroutines

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

suspend fun LifecycleOwner.RepeatOnCollectLatestCoroutine(
    state: Lifecycle.State,
    flow: Flow<Any>,
    block: suspend (Any) -> Unit
){
    repeatOnLifecycle(state) {
        // A newer value cancels any block still running.
        flow.collectLatest { block(it) }
    }
}

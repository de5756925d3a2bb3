package app.coroutines

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/** collectIn bound to [owner]'s lifecycle: stateInScope under the name the player screens call. */
fun <T> Flow<T>.collectIn(scope: LifecycleCoroutineScope, owner: LifecycleOwner, action: suspend (T) -> Unit): Job =
    stateInScope(scope, owner, action)

/** collectLatestIn bound to [owner]'s lifecycle: stateInLifecycle under the name the player screens call. */
fun <T> Flow<T>.collectLatestIn(scope: LifecycleCoroutineScope, owner: LifecycleOwner, action: suspend (T) -> Unit): Job =
    stateInLifecycle(scope, owner, action)

/** stateInLifecycle given the [lifecycle] itself rather than its owner. */
fun <T> Flow<T>.stateInLifecycle(scope: LifecycleCoroutineScope, lifecycle: Lifecycle, action: suspend (T) -> Unit): Job =
    scope.launch {
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            this@stateInLifecycle.collectLatest { action(it) }
        }
    }

/**
 * Collects on the scope's main thread while [owner] is at least STARTED (the guide's actions touch
 * its views); a newer value cancels the action still running for an older one.
 */
fun <T> Flow<T>.collectFlowIn(scope: LifecycleCoroutineScope, owner: LifecycleOwner, action: suspend (T) -> Unit): Job =
    stateInLifecycle(scope, owner.lifecycle, action)

package app.extensions

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import app.coroutines.stateInScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

/** Collects every value while the owner is started. */
fun <T> Flow<T>.collectWithLifecycle(
    scope: LifecycleCoroutineScope,
    owner: LifecycleOwner,
    action: suspend (T) -> Unit
): Job = stateInScope(scope, owner, action)

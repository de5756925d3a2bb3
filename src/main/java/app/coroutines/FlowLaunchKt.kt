/*
 * Launches collection or emission of flows in a caller-supplied scope, always on
 * Dispatchers.Default. The collect-based helpers run the action for every value. The
 * collectLatest-based ones cancel an action that is still running when a newer value arrives. The
 * two lifecycle variants collect only while the owner is at least STARTED and begin again each
 * time it returns there. They return the Job so callers can cancel it.
 */
@file:JvmName("FlowLaunchKt")

package app.coroutines

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner

/**
 * Every helper launches here, so an action that touches views runs off the main thread.
 */
private val dispatcher = Dispatchers.Default

fun <T : Any?> SharedFlow<T>.launchFlowIn(
    scope: LifecycleCoroutineScope,
    action: suspend (T) -> Unit
) {
    scope.launch(dispatcher) {
        this@launchFlowIn.collect { action(it) }
    }
}

fun <T : Any?> Flow<T>.collectFlowIn(
    scope: CoroutineScope,
    action: suspend (T) -> Unit
) {
    scope.launch(dispatcher) {
        this@collectFlowIn.collectLatest { action(it) }
    }
}
/**
 * The emit is launched instead of awaited because it may suspend until subscribers take the value.
 */
fun <T> MutableSharedFlow<T>.sendIn(scope: CoroutineScope, value: T) {
    scope.launch(dispatcher) {
        this@sendIn.emit(value)
    }
}

fun <T : Any?> Flow<T>.stateInScope(
    scope: LifecycleCoroutineScope,
    owner: LifecycleOwner,
    action: suspend (T) -> Unit
): Job {
    return scope.launch(dispatcher) {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            this@stateInScope.collect { action(it) }
        }
    }
}
fun <T : Any?> Flow<T>.stateInLifecycle(
    scope: LifecycleCoroutineScope,
    lifecycle: LifecycleOwner,
    action: suspend (T) -> Unit
): Job {
    return scope.launch(dispatcher) {
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            this@stateInLifecycle.collectLatest { action(it) }
        }
    }
}

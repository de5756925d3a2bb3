/*
 * Runs block whenever the owner reaches STARTED, cancels it when the owner drops below, and
 * suspends until destruction.
 */
package app.coroutines

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope

suspend fun LifecycleOwner.RepeatOnCollectCoroutine(block: suspend CoroutineScope.() -> Unit){
    repeatOnLifecycle(
        state = Lifecycle.State.STARTED,
        block = block
    )
}

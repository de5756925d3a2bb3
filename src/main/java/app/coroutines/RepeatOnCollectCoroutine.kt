package app.coroutines

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import f0.S_2
import kotlinx.coroutines.CoroutineScope

/**
 * The block restarts each time the lifecycle reaches STARTED and is cancelled when it drops below.
 */
suspend fun S_2.RepeatOnCollectCoroutine(block: suspend CoroutineScope.() -> Unit){
    repeatOnLifecycle(
        state = Lifecycle.State.STARTED,
        block = block
    )
}

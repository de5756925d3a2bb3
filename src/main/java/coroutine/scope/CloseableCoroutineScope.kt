/*
 * Wraps a coroutine context as a scope whose close cancels the context's Job, or does nothing if
 * the context has none.
 */
package coroutine.scope

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class CloseableCoroutineScope(override val coroutineContext: CoroutineContext) : AutoCloseable, CoroutineScope {
    override fun close() {
        coroutineContext[Job]?.cancel()
    }
}

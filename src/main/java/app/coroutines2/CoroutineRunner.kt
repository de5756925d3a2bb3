package app.coroutines2

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.unboxState

/** Runs a block directly in the frame of a scope coroutine and completes the coroutine with its result. */
object CoroutineRunner {

    /** Run [block] with [receiver] on [coroutine] without dispatching. Returns the unboxed result,
     *  or COROUTINE_SUSPENDED while the block or the coroutine's children are still running. */
    @Suppress("UNCHECKED_CAST")
    fun <T> runBlock(
        coroutine: ScopeCoroutine<T>,
        receiver: ScopeCoroutine<T>,
        block: suspend ScopeCoroutine<T>.() -> T,
    ): Any? {
        // Invoke the block (or convert a thrown failure to an error value).
        val initial = try {
            (block as (ScopeCoroutine<T>, Continuation<T>) -> Any?)(receiver, coroutine)
        } catch (e: Throwable) {
            CompletedExceptionally(e, false)
        }

        // A suspended block finishes later through the coroutine itself, so COROUTINE_SUSPENDED is
        // passed through unchanged.
        val result = if (initial !== COROUTINE_SUSPENDED) {
            // makeCompletingOnce takes either the value or a CompletedExceptionally, so a thrown
            // failure from the block completes the coroutine the same way as a result.
            when (val captured = coroutine.makeCompletingOnce(initial)) {
                // Children are still running; the coroutine completes by itself once they finish,
                // so the caller must suspend.
                COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
                is CompletedExceptionally -> throw captured.cause   // rethrow recorded failure
                else -> captured.unboxState()                       // done: unwrap the value
            }
        } else {
            initial
        }
        return result
    }
}

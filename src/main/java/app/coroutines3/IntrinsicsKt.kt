/*
 * Starts and prepares coroutines from two-argument suspend functions without interception. Both
 * builders pick their wrapper by the completion's context: an identity match with
 * EmptyCoroutineContext selects the receiver-only or restricted lambda, and any other context
 * selects the context-carrying one. A BaseContinuation function instead builds its own
 * continuation through create.
 */
package app.coroutines3

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

fun <R, T> Function2<R, Continuation<T>, Any>.createCoroutineUnintercepted(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> {
    val probeCompletion: Continuation<Unit> = if (this is BaseContinuation) {
        create(receiver, completion)
    } else {
        val context = completion.context
        if (context === EmptyCoroutineContext) ReceiverSuspendLambda(
            this, completion, receiver
        ) else ReceiverContextSuspendLambda(completion, context, this, receiver)
    }
    return probeCompletion
}

fun <T> Continuation<T>.intercepted(): Continuation<T> {
    // Only a ContextContinuation is asked; anything else, or a null answer, yields this
    // continuation itself.
    return (this as? ContextContinuation)?.intercepted() ?: this
}

// Wraps the completion in a continuation matching its context and invokes the function directly.
@Suppress("UNCHECKED_CAST")
fun <R, T> Function2<R, Continuation<T>, Any>.startCoroutineUninterceptedOrReturn(
    receiver: R,
    completion: Continuation<T>
): Any? {
    val context = completion.context
    val continuation: Continuation<Any?> = if (context === EmptyCoroutineContext) {
        RestrictedSuspendLambda(completion as Continuation<Any?>)
    } else {
        ContextSuspendLambda(completion as Continuation<Any?>, context)
    }
    return invoke(receiver, continuation)
}

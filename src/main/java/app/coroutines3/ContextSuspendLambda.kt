package app.coroutines3

import app.state2.throwOnFailure
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.Continuation

// Rethrows a failed result, otherwise passes the result through unchanged.
class ContextSuspendLambda(completion: Continuation<Any?>, context: CoroutineContext) :
    ContextContinuation(completion, context) {
    /**
     * Same handling as RestrictedSuspendLambda; this variant also carries the completion's
     * non-empty context.
     */
    override fun invokeSuspend(result: Any?): Any? {
        throwOnFailure(result)
        return result
    }

}

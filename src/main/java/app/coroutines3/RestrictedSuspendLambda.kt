package app.coroutines3

import app.state2.throwOnFailure
import kotlin.coroutines.Continuation

// Rethrows a failed result, otherwise passes the result through unchanged.
class RestrictedSuspendLambda(completion: Continuation<Any?>) :
    RestrictedContinuation(completion) {
    override fun invokeSuspend(result: Any?): Any? {
        // Must run first, so a failure is never returned as a plain value.
        throwOnFailure(result)
        return result
    }
}

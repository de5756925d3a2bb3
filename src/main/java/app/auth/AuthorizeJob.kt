package app.auth

import B6.p_2
import V7.E_2
import c8.b_2
import l0.M_2
import n6.o_2
import app.repository.AuthorizeCoroutine
import s6.d_2
import t6.a_2
import u6.e_2
import u6.i_2

/**
 * Compiled state machine for authorize: label 0 starts the request, 1 resumes after it, 2 resumes
 * after emitting.
 */
@e_2(c = "com.welbera.androidiptv.auth.AuthViewModel\$authorize\$1", f = "AuthViewModel.kt", l = [17, 17], m = "invokeSuspend")
class AuthorizeJob(val viewModel: AuthViewModel, completion: d_2<in AuthorizeJob>?) : i_2(2, completion), p_2 {
    var collector: Any? = null
    var label: Int = 0

    override fun create(value: Any?, completion: d_2<*>): d_2<Unit> {
        // Each invocation gets a fresh instance holding the scope it receives, so its state is not
        // shared between runs.
        val job = AuthorizeJob(viewModel, completion as d_2<in AuthorizeJob>?)
        job.collector = value
        return job as d_2<Unit>
    }

    override fun invoke(value: Any?, completion: Any?): Any? =
        (create(value as M_2, completion as d_2<*>) as AuthorizeJob).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = a_2.COROUTINE_SUSPENDED
        var outcome = result
        val scope: M_2
        when (label) {
            0 -> {
                // Rethrows if the resumed result holds a failure.
                o_2.b(outcome)
                scope = collector as M_2
                val repository = viewModel.repository
                collector = scope
                label = 1
                // Runs the login request on the IO dispatcher
                outcome = E_2.f(b_2.p, AuthorizeCoroutine(repository, null), this)
                if (outcome == suspended) return suspended
            }

            1 -> {
                scope = collector as M_2
                o_2.b(outcome)
            }

            2 -> {
                o_2.b(outcome)
                return Unit
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        // The scope reference is dropped before the final emit, which is the last step.
        collector = null
        label = 2
        // Emits the request result to the live data scope
        if (scope.a(outcome, this) == suspended) return suspended
        return Unit
    }
}

package app.auth

import androidx.lifecycle.LiveDataScope
import app.repository.AuthorizeCoroutine
import core.AuthResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The body of the auth screen's live data: logs in again with the stored account and emits the
 * result.
 */
class AuthorizeJob(val viewModel: AuthViewModel, completion: Any?) : suspend (LiveDataScope<AuthResult>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<AuthResult>) {
        val repository = viewModel.repository
        // Runs the login request on the IO dispatcher
        val outcome = withContext(Dispatchers.IO) { AuthorizeCoroutine(repository, null)() }
        // Emits the request result to the live data scope
        scope.emit(outcome)
    }
}

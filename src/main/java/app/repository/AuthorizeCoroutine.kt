package app.repository

import app.state2.AuthState
import core.AuthResult
import java.io.IOException

/**
 * Logs in again with the account and the panel code the last login kept, as the app does at each
 * start: the panel gives the server anew, the content server checks the account.
 */
class AuthorizeCoroutine(private val repository: ApiClients, private val completion: Any?) {
    suspend operator fun invoke(): AuthResult {
        val settings = repository.settings
        val user = settings.user
        val code = settings.code
        if (user == null || code.isNullOrEmpty()) return AuthResult.Redirect
        val state = try {
            LoginCoroutine(repository, user.username, user.password, code)()
        } catch (e: IOException) {
            return AuthResult.NetworkError
        }
        return when (state) {
            is AuthState.Success -> AuthResult.Success(state.user)
            is AuthState.Invalid -> AuthResult.InvalidLogin
            is AuthState.InvalidCode -> AuthResult.InvalidDns
            is AuthState.Expired -> AuthResult.Expired(state.user)
            is AuthState.Blocked -> AuthResult.Restricted(state.user)
            else -> AuthResult.ServerError
        }
    }
}

/*
 * Logs in against the X API with the given server and credentials and maps the response to an
 * AuthState. The login call runs on the IO dispatcher. The server is cached when the response
 * carries one, and the user is cached only when their status is Active.
 */
package app.repository

import app.state2.AuthState
import app.state2.cacheWrite
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class XLoginContinuation(
    private val clients: ApiClients,
    private val server: String,
    private val username: String,
    private val password: String,
) {
    suspend operator fun invoke(): AuthState {
        clients.xApi.cachedString = server
        clients.xApi.xApi.username = username
        clients.xApi.xApi.password = password
        val body = withContext(Dispatchers.IO) {
            clients.xApi.xApiLogin()
        }
        // A false status, missing data or a user whose auth is not 1 all give Invalid.
        if (!body.status)
            return AuthState.Invalid
        val loginData = body.data ?: return AuthState.Invalid
        val user = loginData.user
        if (user?.auth != 1) return AuthState.Invalid
        // The server is cached even when the user turns out blocked, expired or unknown.
        loginData.server?.also { clients.settings.store.entry("server").cacheWrite(it) }
        return when (user.status) {
            "Active" -> {
                clients.settings.store.entry("user").cacheWrite(user)
                AuthState.Success(user)
            }
            "Blocked" -> AuthState.Blocked(user)
            "Expired" -> AuthState.Expired(user)
            else -> AuthState.Unknown
        }
    }
}

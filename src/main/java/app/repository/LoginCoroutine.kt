package app.repository

import app.state2.AuthState
import app.state2.cacheWrite
import com.google.gson.Gson
import com.welbera.api.serverUrl
import com.welbera.dataprovider.models.AccessToken
import com.welbera.dataprovider.models.AppLoginResponse
import kotlinx.coroutines.sync.withLock

/**
 * Logs in with a panel code: the panel names the content server for the code, the account logs in
 * there (XLoginContinuation keeps the server and the user), and for an active account the panel's
 * login gives the access token of the user calls.
 */
class LoginCoroutine(
    private val clients: ApiClients,
    private val username: String,
    private val password: String,
    private val code: String,
) {
    suspend operator fun invoke(): AuthState {
        val response = clients.api.serverUrl(code)
        val server = response.data?.serverUrl
        if (!response.status || server == null) return AuthState.InvalidCode
        val store = clients.settings.store
        store.entry("code").cacheWrite(code)
        store.entry("enc_server").cacheWrite(server)
        val state = XLoginContinuation(clients, server, username, password)()
        if (state is AuthState.Success) {
            panelLogin()?.accessToken?.let { store.entry("token").cacheWrite(AccessToken(it)) }
            store.entry("user_id").cacheWrite(username)
        }
        return state
    }

    /** The panel's answer to the login, or null when it refused or did not answer. */
    private suspend fun panelLogin(): AppLoginResponse? = clients.api.mutex.withLock {
        clients.api.api.login("YOUR_APP_TOKEN", username, password, code)
            ?.takeIf { it.status == 200 }
            ?.let { Gson().fromJson(it.body, AppLoginResponse::class.java) }
    }
}

package app.login.actions

import androidx.lifecycle.ViewModel
import app.coroutines.AppSettings
import app.repository.ApiClients
import app.repository.LoginCoroutine
import app.state2.AuthState
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class LoginViewModel(
    val repository: ApiClients,
    settings: AppSettings,
    val handler: CoroutineExceptionHandler,
) : ViewModel() {
    val preferences = settings.configHolder
    /**
     * Read once at construction; later settings changes are not picked up.
     */
    val dnsEnabled = settings.isSMode

    /** The context the login runs in besides its dispatcher: failures go to [handler]. */
    val coroutineContext: CoroutineContext get() = handler

    /**
     * Asks the panel for the content server of [code], keeps it, logs [user] in there and keeps
     * the account: the state tells the screen where to go or which dialog to show.
     */
    suspend fun login(code: String, user: String, pass: String): AuthState =
        LoginCoroutine(repository, user, pass, code)()
}

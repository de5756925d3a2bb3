/*
 * Extension for a LiveData builder block that runs LoginCoroutine with the view model's repository
 * and the given credentials on the IO dispatcher. It then emits the resulting AuthState.
 */
package app.login.actions

import androidx.lifecycle.LiveDataScope
import app.repository.LoginCoroutine
import app.state2.AuthState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LiveDataScope<AuthState>.loginFlow(
    viewModel: LoginViewModel,
    username: String,
    password: String,
    code: String,
) {
    val apiClients = viewModel.repository
    val result = withContext(Dispatchers.IO) {
        LoginCoroutine(apiClients, username, password, code)?.invoke()
    }
    emit(result as AuthState)
}

package app.login.actions

import androidx.lifecycle.ViewModel
import app.coroutines.AppSettings
import app.repository.ApiClients
import kotlinx.coroutines.CoroutineExceptionHandler

class LoginViewModel(
    val repository: ApiClients,
    settings: AppSettings,
    val handler: CoroutineExceptionHandler,
) : ViewModel() {
    val preferences = settings.preferences
    /**
     * Read once at construction; later settings changes are not picked up.
     */
    val dnsEnabled = settings.isSMode
}

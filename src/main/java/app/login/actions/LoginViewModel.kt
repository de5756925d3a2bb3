package app.login.actions

import androidx.lifecycle.ViewModel
import app.coroutines.AppSettings
import app.repository.ApiClients

class LoginViewModel(
    val repository: ApiClients,
    settings: AppSettings,
    val handler: V7.z_2,
) : ViewModel() {
    val preferences = settings.preferences
    /**
     * Read once at construction; later settings changes are not picked up.
     */
    val dnsEnabled = settings.isSMode
}

package app.update

import androidx.lifecycle.ViewModel
import app.coroutines.AppSettings
import app.repository.AppRepository

/**
 * The start screen's view model: whether an account is stored, which decides the first screen.
 */
class AppUpdateViewModel(
    val repository: AppRepository,
    val settings: AppSettings
) : ViewModel() {

    /** Logged in while the login's user and server are stored; logging out removes both. */
    fun isLoggedIn(): Boolean = settings.user != null && settings.server != null
}

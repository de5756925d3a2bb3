package app.auth

import app.coroutines.AppSettings
import app.repository.AuthorizeCoroutine
import core.AuthResult
import app.login.actions.preferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welbera.dataprovider.models.UserConfig
import org.jetbrains.annotations.NotNull
import repository.AuthRepository

class AuthViewModel(@NotNull val repository: AuthRepository, @NotNull settings: AppSettings) : ViewModel() {
    @NotNull
    val preferences: MutableLiveData<UserConfig> = settings.configHolder
    /**
     * Read once when the view model is built; later changes to the setting are not seen here.
     */
    val rememberLogin: Boolean = settings.rememberLogin()

    /** Logs in again with the stored account, as the auth screen does at its start. */
    suspend fun retry(): AuthResult = AuthorizeCoroutine(repository, null)()
}

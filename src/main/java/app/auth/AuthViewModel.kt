package app.auth

import app.coroutines.AppSettings
import l0.P_2
import l0.k0_2
import org.jetbrains.annotations.NotNull
import repository.AuthRepository

class AuthViewModel(@NotNull val repository: AuthRepository, @NotNull settings: AppSettings) : k0_2() {
    @NotNull
    val preferences: P_2 = settings.preferences
    /**
     * Read once when the view model is built; later changes to the setting are not seen here.
     */
    val rememberLogin: Boolean = settings.rememberLogin()
}

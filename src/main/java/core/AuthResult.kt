package core

import com.welbera.dataprovider.models.User

/** What logging in again with the stored account gave: where the auth screen goes or what it tells. */
sealed class AuthResult {
    /** Logged in: on to the main screen. */
    data class Success(val user: User) : AuthResult()

    /** No stored account or panel code: on to the login screen. */
    data object Redirect : AuthResult()

    /** The content server refused the stored user name and password. */
    data object InvalidLogin : AuthResult()

    /** The panel knows the stored code no more. */
    data object InvalidDns : AuthResult()

    data class Expired(val user: User) : AuthResult()

    /** The account is blocked. */
    data class Restricted(val user: User) : AuthResult()

    /** The server answered, but not with an account state the app knows. */
    data object ServerError : AuthResult()

    /** The servers could not be reached. */
    data object NetworkError : AuthResult()
}

package app.state2

import com.welbera.dataprovider.models.User

/**
 * Result of the authentication flow.
 */
sealed class AuthState {
    /** State is not known */
    data object Unknown : AuthState()

    /** A login is required */
    data object NeedLogin : AuthState()

    /** Login succeeded */
    data class Success(val user: User) : AuthState()

    /** Provided credentials were rejected */
    data object Invalid : AuthState()

    /** Provided code was rejected */
    data object InvalidCode : AuthState()

    /** Account is expired */
    data class Expired(val user: User) : AuthState()

    /** Account is blocked */
    data class Blocked(val user: User) : AuthState()

    /** Server returned an error response */
    data object ServerError : AuthState()
}

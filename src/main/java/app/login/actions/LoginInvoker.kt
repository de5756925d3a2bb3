/*
 * Three-argument function object whose kind selects the action. Kind 0 casts all three arguments
 * to String, calls performLogin on the LoginFragment target and returns Unit. Any other kind
 * passes the third argument, the target and the first argument to X7.e_2.
 */
package app.login.actions

import com.welbera.androidiptv.login.LoginFragment

class LoginInvoker(
    private val kind: Int,
    private val target: Any,
) : Function3<Any?, Any?, Any?, Any> {
    override fun invoke(first: Any?, second: Any?, third: Any?): Any = when (kind) {
        // kind 0 runs the login with the given credentials
        0 -> {
            val p1 = first as String
            val p2 = second as String
            val p3 = third as String
            (target as LoginFragment).performLogin(p1, p2, p3)
            Unit
        }
        else -> {
            val p1 = first as d8.g_2
            val p3 = third
            val receiver = p1
            X7.e_2(p3, target as X7.f_2, receiver)
        }
    }
}

/*
 * Dismiss handler for a dialog: it casts the argument to DialogInterface and sends the stored
 * credentials and code to the fragment's errorHandler.
 */
package app.login.actions

import android.content.DialogInterface
import com.welbera.androidiptv.login.LoginFragment

class InvalidCodeDialogAction(
    private val fragment: LoginFragment,
    private val username: String,
    private val password: String,
    private val code: String,
) : (Any) -> Unit {
    override fun invoke(arg: Any) {
        val dialog = arg as DialogInterface
        (fragment.errorHandler)(username, password, code)
    }
}

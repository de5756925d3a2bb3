/*
 * Reacts to the AuthState a login produced. On success it calls SyncScheduler.afterLogin and
 * navigates to one of four destinations. On any other state it shows a retry dialog whose title
 * and message match the failure. Each dialog gets fragment.resultHandler as its retry callback.
 * Its dismiss callback is built from the same username, password and code, and every one of those
 * callbacks forwards these three values to the fragment's errorHandler.
 */
package app.login.actions

import androidx.navigation.fragment.findNavController
import app.coroutines.isTablet
import app.coroutines.showRetryLoginDialog
import app.state2.AuthState
import com.welbera.androidiptv.R
import com.welbera.androidiptv.login.LoginFragment

class LoginResultHandler(
    private val fragment: LoginFragment,
    private val username: String,
    private val password: String,
    private val code: String,
) : (Any) -> Unit {
    override fun invoke(arg: Any) {
        val state = arg as AuthState
        if (state is AuthState.Success) {
            // SyncScheduler.afterLogin runs before navigation and uses requireContext, which
            // throws if the fragment is not attached.
            com.welbera.androidiptv.workmanager.SyncScheduler.afterLogin(fragment.requireContext())
            // Two flags choose the destination: whether the device is a tablet and the view
            // model's dnsEnabled. For example, a tablet with dnsEnabled false goes to
            // primaryLogin, and a non-tablet with dnsEnabled true goes to dnsMain.
            if (fragment.isTablet()) {
                if ((fragment.viewModel.value as LoginViewModel).dnsEnabled) {
                    fragment.findNavController().navigate(R.id.dnsLogin, null)
                } else {
                    fragment.findNavController().navigate(R.id.primaryLogin, null)
                }
            } else {
                if ((fragment.viewModel.value as LoginViewModel).dnsEnabled) {
                    fragment.findNavController().navigate(R.id.dnsMain, null)
                } else {
                    fragment.findNavController().navigate(R.id.primaryMain, null)
                }
            }
        } else if (state is AuthState.InvalidCode) {
            fragment.showRetryLoginDialog(
                title = "Invalid DNS Code",
                message = "You entered incorrect DNS Code. Please try with correct code",
                dismissCallback = InvalidCodeDialogAction(fragment, username, password, code),
                retryCallback = fragment.resultHandler,
            )
        } else if (state is AuthState.Invalid) {
            fragment.showRetryLoginDialog(
                title = "Invalid Login",
                message = "You entered incorrect login details. Please try with correct details",
                dismissCallback = InvalidLoginDialogAction(fragment, username, password, code),
                retryCallback = fragment.resultHandler,
            )
        } else if (state is AuthState.Expired) {
            fragment.showRetryLoginDialog(
                title = "Account Expired",
                message = "Your account is expired. Please renew your subscription or try again",
                dismissCallback = DialogOrMenuAction(fragment, username, password, code, 0),
                retryCallback = fragment.resultHandler,
            )
        } else if (state is AuthState.Blocked) {
            fragment.showRetryLoginDialog(
                title = "Restricted Access",
                message = "You are restricted from using the app. Please contact your service provider",
                dismissCallback = BlockedDialogAction(fragment, username, password, code),
                retryCallback = fragment.resultHandler,
            )
        } else {
            // Any state not matched above, not just explicit server failures, gets the server
            // error dialog.
            fragment.showRetryLoginDialog(
                title = "Server Error",
                message = "We couldn't reach server at the moment. Please try again later",
                dismissCallback = ServerErrorDialogAction(fragment, username, password, code),
                retryCallback = fragment.resultHandler,
            )
        }
    }
}

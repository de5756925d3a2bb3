package common

import androidx.fragment.app.Fragment
import app.coroutines.isTablet
import app.coroutines.showRetryLoginDialog
import app.dialog.AlertDialog

/** Whether the screen is the big-screen (TV) layout, as the login screen tells it too. */
fun isTvDevice(fragment: Fragment): Boolean = fragment.isTablet()

/** The auth screen's error dialog: Retry logs in again, Login goes to the login screen, Exit. */
fun showErrorDialog(
    fragment: Fragment,
    title: String,
    message: String,
    onRetry: (AlertDialog) -> Unit,
    onLogin: (AlertDialog) -> Unit,
) = fragment.showRetryLoginDialog(title, message, onRetry, onLogin)

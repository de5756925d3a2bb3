package app.login.actions

import androidx.fragment.app.Fragment
import app.dialog.AlertDialog
import app.coroutines.showRetryLoginDialog as showRetryOrLoginDialog

/**
 * The login's error dialog as LoginResultHandler names its parts: [dismissCallback] (the dialog's
 * action classes, which log in again with the same details) is Retry, [retryCallback] (the login
 * screen's resultHandler) is Login.
 */
fun Fragment.showRetryLoginDialog(
    title: String,
    message: String,
    dismissCallback: (Any) -> Unit,
    retryCallback: (AlertDialog) -> Unit,
) = showRetryOrLoginDialog(title, message, { dialog -> dismissCallback(dialog.requireDialog()) }, retryCallback)

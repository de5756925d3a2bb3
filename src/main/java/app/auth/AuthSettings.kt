package app.auth

import app.coroutines.AppSettings

/**
 * Whether the stored login goes on to the S-mode main screens (the setting the settings screen's
 * S-mode switch writes), as the login screen decides it for a fresh login.
 */
fun AppSettings.rememberLogin() = isSMode

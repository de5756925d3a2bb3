package app.login.actions

import app.coroutines.AppSettings

/** The stored user config (the panel's app config) as the live data the login screens read. */
val AppSettings.preferences get() = configHolder

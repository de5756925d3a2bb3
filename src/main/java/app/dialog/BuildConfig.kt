package app.dialog

/** The app's build constants, under the name the app info dialog uses. */
typealias BuildConfig = com.welbera.androidiptv.BuildConfig

package app.appsettings

/** The view model of the settings alone, which the splash screen reads the config through. */
typealias AppSettingsViewModel = app.splash.SettingsViewModel

/*
 * Holds the app settings for screens that read them.
 */
package app.splash

import androidx.lifecycle.ViewModel
import app.coroutines.AppSettings

class SettingsViewModel(val settings: AppSettings) : ViewModel()

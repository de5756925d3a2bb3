/*
 * Keeps the app settings in a ViewModel, which outlives configuration changes.
 */
package app.ui.pin

import androidx.lifecycle.ViewModel
import app.coroutines.AppSettings

class PinViewModel(val settings: AppSettings) : ViewModel()

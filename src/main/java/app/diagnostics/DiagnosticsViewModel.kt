package app.diagnostics

import androidx.lifecycle.ViewModel
import app.coroutines.AppSettings

/** The diagnostics view model as the view-model map builds it, over the settings. No screen asks for it by name. */
class DiagnosticsViewModel(val settings: AppSettings) : ViewModel()

package app.maintenance

import androidx.lifecycle.ViewModel
import app.state2.ThemeConfig

/** The maintenance screen's view model: the configuration the maintenance notice comes from. */
class MaintenanceViewModel(val repository: ThemeConfig) : ViewModel()

/*
 * Holds the app settings the picker reads for its start directory.
 */
package app.filepicker

import androidx.lifecycle.ViewModel
import app.coroutines.AppSettings

class FilePickerViewModel(val settings: AppSettings) : ViewModel()

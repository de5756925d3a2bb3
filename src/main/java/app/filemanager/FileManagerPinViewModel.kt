package app.filemanager

import androidx.lifecycle.ViewModel
import app.coroutines.AppSettings

/** The PIN dialogs' view model: the stored settings the parental PIN is kept in. */
class FileManagerPinViewModel(val repository: AppSettings) : ViewModel()

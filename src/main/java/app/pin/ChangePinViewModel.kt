package app.pin

import androidx.lifecycle.ViewModel

/** The change-pin dialog's view model; the dialog keeps its state in its fields. */
class ChangePinViewModel : ViewModel()

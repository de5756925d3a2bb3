package app.filepicker

import androidx.lifecycle.MutableLiveData

/** Sets the value from the main thread, as the dispatcher's branches do. */
fun <T> MutableLiveData<T>.update(value: T) {
    this.value = value
}

/** The status line of the recordings screen, under the selected recording's title. */
val com.welbera.androidiptv.databinding.FragmentRecordingsBinding.txtStatus: android.widget.TextView
    get() = root.findViewById<android.widget.TextView>(com.welbera.androidiptv.R.id.txtStatus)!!

/** The user's display preferences (the time format among them): the app settings themselves. */
val app.coroutines.AppSettings.userPreferences: app.coroutines.AppSettings
    get() = this

package app.details

/** An action a settings screen reports to its view model. */
sealed class SettingsAction {

    enum class MovieEventType { THEME }

    data class Event(val type: MovieEventType, val value: Any?) : SettingsAction()
}

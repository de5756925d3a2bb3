package app.details

/**
 * The view model of a screen with a details panel, by the name the screens' Hilt bases and the
 * dispatch hubs give it; the selections they send end in [selectedItem].
 */
abstract class MovieEventType : DetailsViewModel() {

    enum class Kind { MOVIE, SERIES }

    data class Event(val kind: Kind, val id: Int)

    enum class ActionType { APP }

    data class Action(val type: ActionType, val item: Any)

    fun sendEvent(event: Event) {
        selectedItem.value = event
    }

    fun postEvent(event: SelectionEvents.Event) {
        selectedItem.value = event
    }

    fun dispatch(action: Action) {
        selectedItem.value = action.item
    }
}

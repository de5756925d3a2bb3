package navigation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/**
 * The base of the navigation lists' view models: the items, the selected position (kept in the
 * saved state) and the requests to focus a position.
 */
abstract class NavigationViewModel(val savedStateHandle: SavedStateHandle) : ViewModel() {

    /** The list's items. */
    val liveData = MutableLiveData<List<Any>>()

    /** The position to give the focus to. */
    val focusEvents = MutableLiveData<Int>()

    /** Null until the list has been shown; then whether it should take the focus again. */
    var focusRequested: Boolean? = null

    /** -1 while nothing is selected. */
    var selectedPosition: Int
        get() = savedStateHandle["selectedPosition"] ?: -1
        set(value) {
            savedStateHandle["selectedPosition"] = value
        }

    /** Shows these items (the list named by key) in the column; may be called off the main thread. */
    fun submit(items: List<Any>, key: String) {
        liveData.postValue(items)
    }

    /** Selects the position and asks the list to focus it. */
    fun onItemFocused(position: Int) {
        selectedPosition = position
        focusEvents.value = position
    }
}

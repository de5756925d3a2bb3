package navigation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.welbera.dataprovider.models.Menu

/**
 * A navigation list whose items are menus: each list of menus set on [menus] becomes the list's
 * items.
 */
abstract class BaseNavigationViewModel(savedStateHandle: SavedStateHandle) :
    NavigationViewModel(savedStateHandle) {

    val menus: MutableLiveData<List<Menu>> = object : MutableLiveData<List<Menu>>() {
        override fun setValue(value: List<Menu>?) {
            super.setValue(value)
            liveData.value = value.orEmpty()
        }
    }
}

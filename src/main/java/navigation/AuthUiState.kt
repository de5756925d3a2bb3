package navigation

import androidx.lifecycle.SavedStateHandle
import com.welbera.dataprovider.models.Menu
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The base of the view models of navigation lists built from a menu (the sports dates): the
 * menu's items besides the list state of [NavigationViewModel].
 */
abstract class AuthUiState(savedStateHandle: SavedStateHandle) : NavigationViewModel(savedStateHandle) {
    val menuItems = MutableStateFlow<List<Menu>>(emptyList())
}

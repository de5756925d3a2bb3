package app.navigation.categories

import app.repository.CategoriesRepository
import app.coroutines.AppSettings
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.welbera.dataprovider.models.Menu
import kotlinx.coroutines.CoroutineExceptionHandler
import navigation.NavigationViewModel

/**
 * Holds what the categories screen and its collector read: settings, repositories and the handler
 * added to launched coroutines.
 */
class CategoriesNavigationViewModel(
    val categoriesRepository: CategoriesRepository,
    val settings: AppSettings,
    val sportsRepository: SportsRepository,
    val handler: CoroutineExceptionHandler,
    savedStateHandle: SavedStateHandle

) : NavigationViewModel(savedStateHandle) {
    /** The column's categories, Search and Favourites first. */
    val categories = MutableLiveData<List<Menu>>()

    /** Starts the column on the given position unless one was chosen before. */
    fun loadCategories(position: Int) {
        if (selectedPosition < 0) selectedPosition = position
    }
}

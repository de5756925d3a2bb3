package app.navigation.categories

import app.repository.CategoriesRepository
import app.coroutines.AppSettings
import androidx.lifecycle.SavedStateHandle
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

) : NavigationViewModel(savedStateHandle)

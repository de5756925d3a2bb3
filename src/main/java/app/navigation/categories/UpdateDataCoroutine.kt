/*
 * Picks a category source by type, collects it, and routes each emitted list to one of three
 * places. Types 1 to 4 read the category DAO and switch to its filtered queries when filtering is
 * on; any other type subscribes through the repository. Each emission is prefixed with Search and
 * Favourites, then goes to the update callback in S mode or is posted to the view model's
 * categories otherwise.
 */
package app.navigation.categories

import app.coroutines.isFilterEnabled
import app.coroutines.isSMode
import app.repository.EventCategories
import app.state2.logTagged
import com.welbera.dataprovider.models.Category
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UpdateDataCoroutine(
    private val categoryType: Int,
    val viewModel: CategoriesNavigationViewModel,
    private val updateCallback: (List<Category>) -> Unit,
) {
    suspend fun invokeSuspend(coroutineScope: CoroutineScope){
        val isFilterEnabled = viewModel.settings.isFilterEnabled()
        val categoryDao = viewModel.categoriesRepository.categoryDao
        // The repository is asked to fetch only when filtering is off.
        val fetchRequired = !isFilterEnabled
        val flow: Flow<List<Category>> = when (categoryType) {
            1 -> if (!isFilterEnabled) categoryDao.getLiveCategories() else categoryDao.getFilteredLiveCategories()
            2 -> if (!isFilterEnabled) categoryDao.getCategoriesByType("movie") else categoryDao.getFilteredCategoriesByType("movie")
            3 -> if (!isFilterEnabled) categoryDao.getCategoriesByType("series") else categoryDao.getFilteredCategoriesByType("series")
            4 -> if (!isFilterEnabled) categoryDao.getCatchupCategories() else categoryDao.getFilteredCatchupCategories()
            else -> viewModel.categoriesRepository.subscribeCategories(fetchRequired)
        }
        // The call suspends until the flow completes or the calling scope is cancelled.
        flow.collect(CategoriesCollector(viewModel, updateCallback, categoryType, coroutineScope))
    }
    class CategoriesCollector(
        val viewModel: CategoriesNavigationViewModel,
        private val updateCallback: (List<Category>) -> Unit,
        private val categoryType: Int,
        private val coroutineScope: CoroutineScope,
    ): FlowCollector<List<Category>> {
        override suspend fun emit(value: List<Category>) {
            // An emission [A, B] becomes [Search, Favourites, A, B], so positions 0 and 1 always
            // hold those two entries.
            val list = value.toMutableList().apply {
                add(0, Category(-1, "Search", 60))
                add(1, Category(-2, "Favourites", 60))
            }

            if (viewModel.settings.isSMode()) {
                updateCallback.invoke(list)
            } else if (viewModel.settings.isSMode() || categoryType != 5) {
                // postValue is used because emissions arrive on the IO dispatcher.
                viewModel.categories.postValue(list)
            } else {
                // For type 5 outside S mode the emitted list is dropped and the sports event
                // categories are posted in its place. On failure the message, localized message
                // and cause are logged, and an empty list is posted so the column clears.
                try {
                    val sportsCategories = EventCategories(viewModel.sportsRepository).execute()
                    viewModel.categories.postValue(sportsCategories)
                } catch (ex: java.lang.Exception) {
                    val message = ex.message
                    val message1 = ex.localizedMessage
                    val message2 = ex.cause
                    coroutineScope.logTagged("Topper CategoriesNavigationViewModel fetchSports Categories Exception: $message - $message1 - $message2")
                    viewModel.categories.postValue(listOf())
                }
            }
        }
    }
}

/*
 * Seeds live and movie categories, then runs the live column's UpdateDataCoroutine on an IO scope.
 * It checks the titles CategoriesNavigationViewModel publishes: Search and Favourites first, then
 * the live categories. After a parental pin is written to the settings store, a second run must
 * drop the locked category. categories is set back to null between runs so that waitFor ends on
 * the second result, not the first.
 */
package app.navigation.categories

import androidx.lifecycle.SavedStateHandle
import app.repository.CategorySource
import app.state2.cacheWrite
import com.welbera.dataprovider.models.Category
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import movies.SignedInDevice
import movies.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CategoryColumnTest {
    private val device = SignedInDevice()

    @After
    fun close() = device.db.close()

    @Test
    fun liveColumnListsSearchFavouritesThenTheLiveCategoriesWithoutLockedOnesWhenAPinIsSet() {
        runBlocking {
            device.db.getCategoryDao().insertAll(
                listOf(
                    Category(1, 0, 2, "News", "live", false),
                    Category(2, 0, 1, "Sport", "live", false),
                    Category(3, 0, 3, "Adult", "live", true),
                    Category(4, 0, 1, "Drama", "movie", false)
                )
            )
        }
        val viewModel = CategoriesNavigationViewModel(
            CategorySource(device.db.getCategoryDao()), device.settings, device.remote(),
            CoroutineExceptionHandler { _, _ -> }, SavedStateHandle()
        )
        val scope = CoroutineScope(Dispatchers.IO)

        // The coroutine is invoked directly with category 1 and a no-op callback, inside a launch
        // on the IO scope, so it runs off the test thread.
        scope.launch { UpdateDataCoroutine(1, viewModel, {}).invokeSuspend(this) }
        waitFor { viewModel.categories.value != null }
        assertEquals(listOf("Search", "Favourites", "Sport", "News", "Adult"), viewModel.categories.value!!.map { it.title })

        device.settings.store.entry(" parental_pin").cacheWrite("1234")
        // Cleared so the wait below can only end on the run launched next.
        viewModel.categories.value = null
        scope.launch { UpdateDataCoroutine(1, viewModel, {}).invokeSuspend(this) }
        waitFor { viewModel.categories.value != null }
        assertEquals(listOf("Search", "Favourites", "Sport", "News"), viewModel.categories.value!!.map { it.title })
        // Cancelling the scope stops anything still running from either launch before close shuts
        // the database.
        scope.cancel()
    }
}

/*
 * Seeds three movie categories into an in-memory Room database and drives
 * ParentalCategoriesViewModel through three steps: loading the categories, locking one and
 * reordering them. Results are read back from both the categories value and the DAO. The work
 * finishes away from the test's own flow, so after each call the test polls with until before
 * asserting anything.
 */
package app.menu

import android.app.Application
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.repository.CategorySource
import com.welbera.dataprovider.local.DPDatabase
import com.welbera.dataprovider.models.Category
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Locking a category and reordering the categories, as the parental categories dialog does. */
@RunWith(RobolectricTestRunner::class)
class ParentalCategoriesViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Polls check for up to 60 seconds, running pending main-looper tasks between tries. The final
     * assertTrue turns a timeout into a failure instead of letting the test go on.
     */
    private fun until(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!check() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(check())
    }

    @Test
    fun aToggledCategoryIsLockedAndANewOrderIsStored() {
        // allowMainThreadQueries lets the DAO be called on the main looper that until drains; Room
        // otherwise rejects queries on that thread.
        val db = Room.inMemoryDatabaseBuilder(app, DPDatabase::class.java).allowMainThreadQueries().build()
        val dao = db.getCategoryDao()
        runBlocking {
            dao.insertAll(listOf(
                Category(categoryId = 1, categoryOrder = 1, categoryName = "News", categoryType = "movie"),
                Category(categoryId = 2, categoryOrder = 2, categoryName = "Kids", categoryType = "movie"),
                Category(categoryId = 3, categoryOrder = 3, categoryName = "Sports", categoryType = "movie")
            ))
        }
        val viewModel = ParentalCategoriesViewModel(CategorySource(dao), CoroutineExceptionHandler { _, e -> throw e })
        // updateData(1) loads the categories, and the wait ends once all three are published.
        viewModel.updateData(1)
        until { viewModel.categories.value?.size == 3 }

        // The reorder check below shows the loaded list is News, Kids, Sports, so index 1 is Kids,
        // categoryId 2. Only id 2 must become locked; id 1 must stay unlocked.
        viewModel.toggleCategoryLockState(viewModel.categories.value!![1])
        until { runBlocking { dao.isLocked(2L) } }
        assertFalse(runBlocking { dao.isLocked(1L) })

        val current = viewModel.categories.value!!
        // Indexes 2, 0, 1 of News, Kids, Sports give Sports, News, Kids. The view model must
        // publish that order once it has stored it.
        viewModel.updateCategories(listOf(current[2], current[0], current[1]))
        until { viewModel.categories.value?.map { it.categoryName } == listOf("Sports", "News", "Kids") }
        db.close()
    }
}

/*
 * Pages movies from a SignedInDevice's database through MovieSortViewModel in both sort orders. It
 * also checks that the last order chosen and the category stay in the view model and its
 * SavedStateHandle.
 */
package app.movies.sort

import androidx.lifecycle.SavedStateHandle
import app.repository.MovieRepository
import com.welbera.dataprovider.models.SortOrder2
import movies.SignedInDevice
import movies.firstPage
import movies.firstValue
import network.AuthInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MovieSortViewModelTest {
    private val device = SignedInDevice()

    @After
    fun close() = device.db.close()

    @Test
    fun theGridPagesAllMoviesInTheChosenOrderAndKeepsIt() {
        val state = SavedStateHandle()
        val viewModel = MovieSortViewModel(MovieRepository(device.settings, AuthInterceptor(), device.db.getMovieDao()), state)
        // Takes the first emission of the paged flow for category -1, then the first page of that
        // emission, as movie names.
        fun names(order: SortOrder2) = viewModel.pagedMovies(-1, order).firstValue().firstPage().map { it.name }

        assertEquals(listOf("Laugh Lines", "The Long Road"), names(SortOrder2.A_TO_Z))
        assertEquals(listOf("The Long Road", "Laugh Lines"), names(SortOrder2.Z_TO_A))
        // After both calls, the order the view model holds is the last one requested, Z_TO_A.
        assertEquals(SortOrder2.Z_TO_A, viewModel.sortOrder.value)
        // The category passed to pagedMovies is written to the saved state under "category".
        assertEquals(-1, state.get<Int>("category"))
    }
}

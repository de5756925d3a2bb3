/*
 * Builds a paged, sorted movie list for one category and keeps both the category and the sort
 * order in SavedStateHandle so they survive process recreation. pagedMovies is the entry point: it
 * stores both values, then builds a Pager whose pages come from SortedMoviesProvider.
 */
package app.movies.sort

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.repository.MovieRepository
import app.details.MovieEventType
import androidx.paging.PagingSource
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.SortOrder2
import kotlinx.coroutines.flow.Flow
import androidx.paging.PagingData

class MovieSortViewModel(
      @JvmField val repository: MovieRepository,
      val savedState: SavedStateHandle,
): MovieEventType() {

   var category: Int = savedState["category"] ?: -1

   init {
      MutableLiveData<Any>()
   }

   /**
    * The sort order is restored by its enum name. A missing key falls back to DEFAULT, and a
    * stored name that is not a SortOrder2 constant makes valueOf throw.
    */
   val sortOrder = MutableLiveData(SortOrder2.valueOf(savedState.get<String>("key_movie_sort_order2") ?: "DEFAULT"))

   fun currentSortOrder(): SortOrder2 = sortOrder.value ?: SortOrder2.DEFAULT

   /** The screen has a categories menu to pick from. */
   fun hasCategories(): Boolean = hasMenu()

   /** Picks the category of the menu entry at [index]. */
   fun selectCategory(index: Int, sort: Int) {
      // An index outside the menu list leaves both category and the saved state unchanged.
      menus.value.getOrNull(index)?.let { menu ->
         category = menu.id
         savedState["category"] = menu.id
      }
   }

   fun pagedMovies(category: Int, sortOrder: SortOrder2): Flow<PagingData<MovieResult>> {
      // The LiveData is written only when the order changes, so observers are not notified again
      // with the same value.
      if (sortOrder != this.sortOrder.value) {
         this.sortOrder.value = sortOrder
         savedState["key_movie_sort_order2"] = sortOrder.name
      }
      this.category = category
      savedState["category"] = category
      // Each call builds a new Pager. cachedIn keeps the loaded pages in viewModelScope, so
      // collecting the flow again after a configuration change reuses them.
      return Pager(
         PagingConfig(pageSize = 20, prefetchDistance = 40),
         pagingSourceFactory = {
            SortedMoviesProvider(this, category, sortOrder).invoke() as PagingSource<Int, MovieResult>
         }
      ).flow.cachedIn(viewModelScope)
   }
}

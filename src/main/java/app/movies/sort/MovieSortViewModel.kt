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
      private val savedState: SavedStateHandle,
): MovieEventType() {

   var category: Int = savedState["category"] ?: -1

   init {
      MutableLiveData<Any>()
   }

   val sortOrder: SortOrder2
      get() {
         return SortOrder2.valueOf(savedState.get<String>("key_movie_sort_order2") ?: "DEFAULT")
      }

   fun pagedMovies(category: Int, sortOrder: SortOrder2): Flow<PagingData<MovieResult>> {
      if (sortOrder != this.sortOrder) {
         savedState["key_movie_sort_order2"] = sortOrder.name
      }
      this.category = category
      savedState["category"] = category
      return Pager(
         PagingConfig(pageSize = 20, prefetchDistance = 40),
         pagingSourceFactory = {
            SortedMoviesProvider(this, category, sortOrder).invoke() as PagingSource<Int, MovieResult>
         }
      ).flow.cachedIn(viewModelScope)
   }
}

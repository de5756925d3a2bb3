package app.movies.sort

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.repository.MovieRepository
import app.update.BaseViewModel
import com.welbera.dataprovider.models.SortOrder2
import kotlinx.coroutines.flow.Flow
import androidx.paging.PagingData

class MovieSortViewModel(
      private val repository: MovieRepository,
      private val savedState: SavedStateHandle,
): BaseViewModel() {

   var category: Int = savedState["category"] ?: -1

   init {
      MutableLiveData<Any>()
   }

   val sortOrder: SortOrder2
      get() {
         return SortOrder2.valueOf(k().a["key_movie_sort_order2"] ?: "DEFAULT")
      }

   fun pagedMovies(category: Int, sortOrder: SortOrder2): Flow<PagingData<Action>> {
      if (sortOrder != this.sortOrder) {
         k().a["key_movie_sort_order2"] = sortOrder.name
      }
      this.category = category
      savedState["category"] = category
      return Pager(
         PagingConfig(pageSize = 20, prefetchDistance = 40),
         pagingSourceFactory = {
            OptionsFragment(this, category, sortOrder)
         }
      ).flow.cachedIn(viewModelScope)
   }
}

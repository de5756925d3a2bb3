package app.ui.dispatch

import androidx.lifecycle.MutableLiveData
import app.coroutines.AppSettings
import app.repository.ContentSource
import app.repository.FavoriteLocalSource
import app.repository.RemoteRepository
import app.repository.SeriesRepository
import app.repository.SourcePair
import app.update.BaseViewModel
import com.welbera.dataprovider.models.SortOrder2
import kotlinx.coroutines.CoroutineExceptionHandler

class SeriesSortState(
    remoteRepository: RemoteRepository,
    val source: SeriesRepository,
    sourcePair: SourcePair,
    favoriteLocalSource: FavoriteLocalSource,
    settings: AppSettings,
    contentSource: ContentSource,
    handler: CoroutineExceptionHandler
) : BaseViewModel() {

    override fun isSeries(): Boolean = true

    init {
        MutableLiveData<Any>()
    }

    /**
     * When nothing is stored, SortOrder2.DEFAULT is used. A stored name that matches no constant
     * makes valueOf throw IllegalArgumentException.
     */
    private val sortOrderString: String? =
        settings.store.entry("key_series_sort_order2").get(String::class) as String?
    val sortOrder =
        SortOrder2.valueOf(sortOrderString ?: SortOrder2.DEFAULT.name)
    val index: Int = -1

    /** The settings the chosen order is written to, under the key it is read from above. */
    val prefs = settings.store

    /** The order the grid is shown in; a new value reloads the grid. */
    val sortOrderLiveData = MutableLiveData(sortOrder)

    /** True once this view model has served a grid, so a new view of the screen restores it. */
    var isRestored = false

    /** The last selection made on the screen: its kind and position (-1 for none). */
    val selection = MutableLiveData<Pair<Int, Int>>()

    fun select(kind: Int, position: Int) {
        selection.value = kind to position
    }

    /** The categories the screen lists, and the one whose series are shown. */
    var categories: List<com.welbera.dataprovider.models.Category> = emptyList()
    val selectedCategory = MutableLiveData<Int>()

    /** A series picked on the screen, for its details to be shown. */
    val selectedEvent = MutableLiveData<app.details.MovieEventType.Event>()
}

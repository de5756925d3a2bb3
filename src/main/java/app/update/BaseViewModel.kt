package app.update

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.coroutines.AppSettings
import app.repository.ApiClients
import app.repository.ContentSource
import app.repository.FavoriteLocalSource
import app.repository.RemoteRepository
import app.repository.SourcePair
import app.settings.MenuItem
import com.welbera.dataprovider.models.Menu
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The base of the content view models: an error message and a loading state for the screens, the
 * menus and content a content fragment shows, and the shared sources the view-model factory sets
 * after construction.
 */
abstract class BaseViewModel : ViewModel() {

    val errorMessage = MutableLiveData<String>()

    /** The theme the user picked, for the screen that downloads and applies it. */
    val themeEvent = MutableLiveData<app.utils.ThemeEventHolder>()

    val loading = MutableStateFlow(false)

    /** The side menus of the screen; a screen without menus keeps the empty list. */
    open val menus = MutableStateFlow<List<Menu>>(emptyList())

    /** The content the screen shows once loaded. */
    open val content: LiveData<*> = MutableLiveData<Any>()

    lateinit var remoteRepository: RemoteRepository
    lateinit var favoriteSource: FavoriteLocalSource
    lateinit var dispatcherProvider: CoroutineExceptionHandler
    lateinit var watchStatusRepository: SourcePair
    lateinit var contentSource: ContentSource
    lateinit var dataStore: AppSettings
    lateinit var catchupDao: ApiClients

    open val isRetained: Boolean
        get() = false

    /** -1 while no series is selected. */
    open val seriesId: Int
        get() = -1

    open fun isSeries(): Boolean = false

    open fun reload() {}

    fun preferences(): AppSettings = dataStore

    fun hasMenu(): Boolean = menus.value.isNotEmpty()

    /** Whether the side bar may shrink to its icons beside this content: a screen with its own menu. */
    open fun isCollapsible(): Boolean = hasMenu()

    open fun hasDetails(): Boolean = false

    /** True once content is loaded; an empty list counts as none. */
    fun hasContent(): Boolean = when (val value = content.value) {
        null -> false
        is Collection<*> -> value.isNotEmpty()
        else -> true
    }

    enum class SelectionType { EPISODE }

    data class Selection(val type: SelectionType, val item: Any)
}

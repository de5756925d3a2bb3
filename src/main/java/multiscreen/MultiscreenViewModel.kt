package multiscreen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.coroutines.AppSettings
import app.repository.CategoriesRepository
import app.repository.ChannelRepository
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Menu
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class MultiscreenViewModel(
    val categoriesRepository: CategoriesRepository,
    val channelRepository: ChannelRepository,
    val settings: AppSettings
) : ViewModel() {
    val categories: MutableStateFlow<List<Menu>> = MutableStateFlow(listOf())
    /**
     * No replay or buffer: a list emitted with no active collector is lost.
     */
    val channelRequests: MutableSharedFlow<List<ChannelResult>> = MutableSharedFlow()
    /**
     * -1 is the value loadChannels treats as favorites.
     */
    var currentCategory = -1

    /** The channel picked last; the tile it was picked for plays it. */
    var currentLive = -1

    /** The tile (0 primary, 1 secondary) a category and then a channel are being picked for. */
    var currentTile = 0

    /** The same tile counted from 1, as the menu handler reads it: screen 1 is the primary tile. */
    val activeScreen: Int get() = currentTile + 1

    /** Offers the channels of the category picked for the current tile. */
    fun selectCategory(category: Int) {
        currentCategory = category
        viewModelScope.launch { loadChannels(category) }
    }
}

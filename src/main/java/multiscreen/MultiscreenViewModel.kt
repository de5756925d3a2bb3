package multiscreen

import androidx.lifecycle.ViewModel
import app.coroutines.AppSettings
import app.repository.CategoriesRepository
import app.repository.ChannelRepository
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Menu
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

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
}

/*
 * Supplies a paged stream of channels for one category at a time. Each loadChannels call builds a
 * new Pager over CatchupPagingSource and replaces channels, so anything observing the old LiveData
 * must subscribe again after loading. The paged data is cached in viewModelScope, so it outlives
 * the observing view.
 */
package app.ui.catchup

import kotlinx.coroutines.CoroutineExceptionHandler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.liveData
import app.repository.ChannelRepository
import app.repository.FavoriteLocalSource
import app.repository.RemoteRepository
import app.update.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.welbera.dataprovider.models.ChannelResult

@HiltViewModel
class ChannelsViewModel @Inject constructor(
    private val repository: ChannelRepository,
    remoteRepository: RemoteRepository,
    favoriteSource: FavoriteLocalSource,
    handler: CoroutineExceptionHandler
) : BaseViewModel() {

    /**
     * Starts as an empty MutableLiveData that emits nothing until loadChannels assigns a real
     * stream.
     */
    var channels: LiveData<PagingData<ChannelResult>> = MutableLiveData()

    /** Whether the grid held the focus when a channel was opened, to give it back on return. */
    var startFocus = false

    fun loadChannels(categoryId: Int) {
        // Pages hold 20 channels, and the factory builds a fresh paging source for the same
        // categoryId on each invalidation.
        channels = Pager(PagingConfig(pageSize = 20)) {
            CatchupPagingSource(repository, categoryId)
        }.liveData.cachedIn(viewModelScope)
    }
}

package app.channel

import androidx.paging.PagingSource
import app.coroutines.AppSettings
import app.repository.ChannelRepository
import app.repository.ContentSource
import app.repository.FavoriteLocalSource
import app.repository.RemoteRepository
import app.repository.SourcePair
import app.update.BaseViewModel
import com.welbera.dataprovider.models.ChannelResult
import kotlinx.coroutines.CoroutineExceptionHandler
import pages.Page

/** The radio screen's view model: the playlist's radio channels ("radio_streams"). */
class ChannelViewModel(
    private val channelRepository: ChannelRepository,
    remoteRepository: RemoteRepository,
    favoriteSource: FavoriteLocalSource,
    handler: CoroutineExceptionHandler,
    watchStatusRepository: SourcePair,
    contentSource: ContentSource,
    settings: AppSettings
) : app.details.DetailsViewModel(), Page {

    /** The radio channels in channel-number order, each with whether it is a favourite. */
    @Suppress("UNCHECKED_CAST")
    override val pagingSource: PagingSource<Int, ChannelResult>
        get() = channelRepository.dao.getChannelSearchMapper() as PagingSource<Int, ChannelResult>
}

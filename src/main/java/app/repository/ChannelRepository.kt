package app.repository

import android.annotation.SuppressLint
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import app.dataprovider.dao.ChannelDao
import app.dataprovider.dao.ProgramDao
import com.welbera.dataprovider.models.ChannelResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import androidx.paging.filter
import com.welbera.dataprovider.models.Program

class ChannelRepository(
    val dao: ChannelDao,
    programDao: ProgramDao
) {
    /**
     * Runs the DAO lookup on Dispatchers.IO rather than on the caller's thread.
     */
    suspend fun channelWithId(id: Int): ChannelResult? = withContext(Dispatchers.IO) {
        dao.getChannel(id)
    }

    @SuppressLint("RestrictedApi")
    fun pagedChannels(searchQuery: Int, showAdult: Boolean): Flow<PagingData<ChannelResult>> {
        // Builds a new pager per call. Pages hold 15 items, the first load is 30, and at most 100
        // items are kept; unloaded rows show as placeholders.
        return Pager(
            PagingConfig(
                pageSize = 15,
                prefetchDistance = 42,
                enablePlaceholders = true,
                initialLoadSize = 30,
                maxSize = 100,
                jumpThreshold = 16
            ),
            pagingSourceFactory = StreamListLoader(searchQuery, this, showAdult) as () -> PagingSource<Int, ChannelResult>
        ).flow
    }

    /** The TV channels of a category, paged; without those of locked (adult) categories unless [showAdult]. */
    fun getChannels(category: Int, showAdult: Boolean): Flow<PagingData<ChannelResult>> =
        pagedChannels(category, showAdult).map { page ->
            if (showAdult) page else page.filter { !dao.categoryDao.isLocked(it.categoryId) }
        }

    /** The programmes of an EPG channel from an hour ago on, in start order. */
    suspend fun getEpg(epgChannelId: String?): List<Program> = withContext(Dispatchers.IO) {
        dao.searchChannels(epgChannelId)
    }

    /** The stream ids of a category's channels, in channel-number order; -1 all channels, other ids the favourites. */
    suspend fun getChannelIds(categoryId: Int): List<Int> = withContext(Dispatchers.IO) {
        ChannelParams(categoryId, this@ChannelRepository).channelIds()
    }

    /** The playlist's channels whose names contain one of [names]. */
    suspend fun fetchChannelResults(names: List<String>): List<ChannelResult> = withContext(Dispatchers.IO) {
        ChannelsWithNamesContinuation(this@ChannelRepository, names).channelsWithNames(this)
    }
}

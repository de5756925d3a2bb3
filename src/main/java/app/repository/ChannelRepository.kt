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
    fun pagedChannels(searchQuery: Int, isVod: Boolean): Flow<PagingData<ChannelResult>> {
        // Builds a new pager per call. Pages hold 15 items, the first load is 30, and at most 100
        // items are kept; unloaded rows show as placeholders.
        return Pager(
            PagingConfig(
                pageSize = 15,
                prefetchDistance = 45,
                enablePlaceholders = true,
                initialLoadSize = 30,
                maxSize = 100,
                jumpThreshold = 16
            ),
            pagingSourceFactory = StreamListLoader(searchQuery, this, isVod) as () -> PagingSource<Int, ChannelResult>
        ).flow
    }

}

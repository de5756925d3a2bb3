package app.repository

import app.dataprovider.dao.ProgramDao
import com.welbera.dataprovider.models.Program
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.state2.DataStore
import javax.inject.Inject
import network.AuthInterceptor

/**
 * Only the program DAO is kept; the base arguments are passed up unused.
 */
class ProgramRepository @Inject constructor(
    settings: DataStore, authInterceptor: AuthInterceptor, val programDao: ProgramDao
) : BaseRepository(settings, authInterceptor) {
    /** The programme airing now on an EPG channel, if the guide has one. */
    suspend fun fetchCurrentProgram(epgChannelId: String): Program? = withContext(Dispatchers.IO) {
        programDao.getProgramsByTitle(epgChannelId)
    }
}

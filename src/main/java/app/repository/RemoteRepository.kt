package app.repository

import app.api.AppApiHolder
import app.api.UserApiHolder
import app.api.XApiHolder
import app.dataprovider.dao.FavoriteDao
import app.dataprovider.dao.MovieStatusDao
import app.dataprovider.dao.SeriesStatusDao
import app.state2.DataStore
import com.welbera.api.reportFaultyStream
import com.welbera.dataprovider.local.DPDatabase
import com.welbera.dataprovider.models.AccessToken
import com.welbera.dataprovider.models.CatchupUpdated
import com.welbera.dataprovider.models.Program
import com.welbera.dataprovider.models.Report
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds the API holders and DAOs together and, on construction, copies the stored server,
 * credentials and token onto the API clients.
 */
class RemoteRepository(
    val settings: DataStore,
    val api: XApiHolder,
    val appApi: AppApiHolder,
    val userApi: UserApiHolder,
    val db: DPDatabase
) {
    /**
     * The property types do not match the getter names; each property keeps whatever the DAO
     * getter returns.
     */
    val mainDao: FavoriteDao = db.getFavoriteDao()
    val secondaryDao: MovieStatusDao = db.getMovieStatusDao()
    val tertiaryDao: SeriesStatusDao = db.getSeriesStatusDao()

    init {
        val serverUrl = settings.run {
            // With no stored server the base URL is set to an empty string rather than left unset.
            encServer ?: ""
        }

        val baseUrl = serverUrl
        api.cachedString = baseUrl
        api.xApi.username = settings.user?.username ?: ""
        api.xApi.password = settings.user?.password ?: ""
        // A missing token record leaves the user API with an empty access token.
        val token = settings.store.entry("token").read(AccessToken::class)?.value
        userApi.api.accessToken = token ?: ""
        db.getAppDao()
    }

    suspend fun reportFaultyStream(report: Report): Boolean {
        // Without a stored code no report is sent and false is returned.
        val code = settings.code ?: return false
        return userApi.reportFaultyStream(code, report).status
    }

    suspend fun syncFavorites() = SyncFavoritesJob(this).sync()

    suspend fun syncWatchStatus() = SyncWatchStatusJob(this).sync()

    /** The user's messages with the provider. */
    suspend fun loadMessages() = MessagesLoader(this).load()

    /** Sends a message to the provider; the sent message, or null when it was not sent. */
    suspend fun sendMessage(message: String) = SendMessageLoader(this, message).send()

    /** The panel's VPN servers; empty when there are none. */
    suspend fun getVpnServersCoroutine() = vpnServersCoroutine()

    /** Marks every message read; whether the server accepted it. */
    suspend fun updateReadStatus() = updateReadStatusCoroutine()

    /**
     * Fetches catch-up EPG data for a channel and updates the local DB.
     * Respects a 24-hour cache policy.
     *
     * @param channelId The ID of the channel.
     */
    suspend fun updateCatchup(
        channelId: Int,
    ) = withContext(Dispatchers.IO) {
        val catchupDao = db.getCatchupUpdatedDao()
        // A channel never fetched gets updated time 0, so the freshness check below always fails
        // and the API is called.
        val catchupUpdated = catchupDao.getByChannel(channelId) ?: CatchupUpdated(channelId, 0L)
        val lastUpdated = catchupUpdated.updated
        val twentyFourHoursInMillis = 24.hours.inWholeMilliseconds

        // Check if cache is still valid (within 24 hours)
        if (lastUpdated + twentyFourHoursInMillis > System.currentTimeMillis()) {
            // Cache is fresh, no need to call API
            return@withContext
        }

        // Cache is stale or missing, proceed with API call
        val response = api.catchup(channelId)

        // On a failed or empty response the timestamp is left unchanged, so the next call retries.
        if (response.status && response.data != null) {
            // API call was successful, update the database
            val programDao = db.getProgramDao()
            val programs = response.data!!.map {
                // The id is derived from channel, start and stop, so the same programme maps to
                // the same id on every fetch; masking with 0x0FFFFFFF keeps it non-negative and
                // below 2^28.
                val id = ("${it.channelId}:${it.startTimestamp}:${it.stopTimestamp}".hashCode() and 0x0FFFFFFF)
                Program(id, it.title, it.description, it.channelId, it.startTimestamp, it.stopTimestamp)
            }
            // Programmes are written before the timestamp, so an insert failure leaves the channel
            // stale and it is fetched again.
            programDao.insertAll(programs)

            // Update the timestamp for this channel's catch-up data
            db.getCatchupUpdatedDao().insert(
                catchupUpdated.copy(
                    updated = System.currentTimeMillis()
                )
            )
        }
    }
}

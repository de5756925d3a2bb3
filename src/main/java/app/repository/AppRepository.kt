package app.repository

import app.api.AppApiHolder
import app.api.XApiHolder
import app.coroutines.AppSettings
import app.state2.cacheWrite
import com.welbera.api.appConfig
import com.welbera.dataprovider.local.DPDatabase
import com.welbera.dataprovider.models.ConfigResponse
import com.welbera.dataprovider.models.UserConfig
import java.io.File

/**
 * The panel's side of the app (home sections, players, the app config) with the settings, the
 * database and the data folder that logging out and clearing the data wipe.
 */
class AppRepository(
    @JvmField val api: AppApiHolder,
    xApi: XApiHolder,
    @JvmField val settings: AppSettings,
    @JvmField val database: DPDatabase,
    @JvmField val dataDir: File
) {
    suspend fun sections() = sectionsCoroutine()

    suspend fun sectionItems(sectionId: Int) = sectionItemsCoroutine(sectionId)

    /** The watch history, newest first, as a paging source. */
    fun recentlyWatched() = database.getHistoryDao().observeAll()

    /** The watch history, by the name the home screen's supplier reads it. */
    fun getHistory() = recentlyWatched()

    suspend fun syncExternalPlayers() = syncPlayersCoroutine()

    /** Deletes the data folder, the database's tables and the stored sync times, off the main thread. */
    @Suppress("UNCHECKED_CAST")
    suspend fun clearAll() = kotlinx.coroutines.withContext(
        kotlinx.coroutines.Dispatchers.IO,
        ClearDataCoroutine(this, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit
    )

    /**
     * Fetches the panel's app config and stores it, with its maintenance state, as the user config
     * under "config"; null when the panel gave none.
     */
    suspend fun configUpdate(): UserConfig? {
        val response = appConfig(api)
        val data = response.data as? ConfigResponse
        if (!response.status || data == null) return null
        return data.config.toUserConfig().also {
            it.maintenance = data.maintenance
            settings.store.entry("config").cacheWrite(it)
            // The screens watch the config through the settings' live data.
            settings.configHolder.postValue(it)
        }
    }
}

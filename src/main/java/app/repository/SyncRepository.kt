package app.repository

import app.api.XApiHolder
import app.coroutines.AppSettings
import app.state2.EpgSettings
import com.welbera.dataprovider.local.DPDatabase
import com.welbera.dataprovider.models.Category
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Background sync of the content server into the database: the playlist (syncPlaylist) and the
 * programme guide from XMLTV (syncPrograms).
 */
class SyncRepository(
    val xApiHolder: XApiHolder,
    val database: DPDatabase,
    val settings: AppSettings,
    val epgSettings: EpgSettings
) {

    enum class SyncStatus {
        COMPLETED,
        COMPLETED_WITH_ERROR
    }

    /**
     * Imports the XMLTV guide at playlistUrl, or the content server's own guide when it is empty;
     * onProgress gets the running count of programmes.
     */
    suspend fun syncPrograms(playlistUrl: String, onProgress: (Int) -> Unit) = withContext(Dispatchers.IO) {
        SyncProgramsContinuation(playlistUrl, this@SyncRepository, onProgress).invoke(this)
    }

    /**
     * Stores the server's categories of one type ("live", "movie" or "series"): each keeps its
     * lock, stored categories of that type the server no longer lists are deleted, the rest are
     * written over.
     */
    suspend fun saveCategories(categories: List<Category>, type: String) {
        val dao = database.getCategoryDao()
        val list = ArrayList<Category>()
        for (category in categories) {
            category.categoryType = type
            category.locked = dao.isLocked(category.categoryId.toLong())
            list.add(category)
        }
        val idsInServer = categories.map { it.categoryId }.toSet()
        val stale = dao.updateCategoryName(type).subtract(idsInServer)
        if (stale.isNotEmpty()) {
            dao.updateCategories(stale.toList(), type)
        }
        UpdateCategoriesWork(CategorySource(dao), list).updateAll()
    }

    companion object {
        /**
         * The static form SaveCategoriesContinuation resumes through: called afresh it saves the
         * categories; called on a resumption (the continuation's label marked) the save has ended
         * and its result is handed back.
         */
        @JvmStatic
        fun saveCategories(repository: SyncRepository, categories: List<Category>?, type: String?, continuation: Continuation<Any?>): Any? {
            if (continuation is SaveCategoriesContinuation && continuation.label < 0) return continuation.result
            val save: suspend () -> Unit = { repository.saveCategories(categories.orEmpty(), type.orEmpty()) }
            return save.startCoroutineUninterceptedOrReturn(continuation)
        }
    }
}

/*
 * Gives each Java DAO a Kotlin signature for every suspending method: the same name and parameters
 * without the trailing Continuation, with the type that continuation receives as the return type.
 * For example, getById(id: Int): MovieResult? pairs with MovieDaoImpl.getById(int, Continuation<?
 * super MovieResult>). Nullable returns mark single-row reads that can find nothing.
 */
package app.dataprovider.dao

import com.welbera.dataprovider.models.Category
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Favorite
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.MovieStatus
import com.welbera.dataprovider.models.Program
import com.welbera.dataprovider.models.Reminder
import com.welbera.dataprovider.models.SeriesResult
import com.welbera.dataprovider.models.SeriesStatus

/*
 * The DAO contracts are Java classes whose suspending methods take a Continuation last. Kotlin
 * reads a Java method as suspending only when it overrides a suspend function declared in Kotlin,
 * so each DAO class implements the matching interface below and Kotlin callers see
 * `dao.getChannel(id)` instead of a method with a Continuation parameter.
 */

interface SuspendingBaseDao<T> {
    suspend fun insert(entry: T): Long

    suspend fun insertAll(list: List<T>)

    /**
     * The block receives the DAO itself, and its result E comes back to the caller once the
     * transaction ends, through RunInTransactionBlock and the DAOs' withTransaction calls.
     */
    suspend fun <E> runInTransaction(block: suspend (BaseDao<T>) -> E): E
}

interface SuspendingCategoryDao {
    suspend fun update(item: Category)

    suspend fun updateCategoryName(name: String): List<Int>

    suspend fun isLocked(categoryId: Long): Boolean

    suspend fun updateCategories(categories: List<Int>, type: String)
}

interface SuspendingChannelDao {
    suspend fun getChannelIds(): List<Int>

    suspend fun searchChannels(textQuery: String?): List<Program>

    suspend fun getChannel(streamId: Int): ChannelResult?

    suspend fun updatePositions(streamIds: IntArray): List<ChannelResult>

    suspend fun removeChannels(streamIds: List<Int>)

    suspend fun updateChannel(streamId: Int): List<Int>

    suspend fun updateFavorite(streamId: Int): Program?

    suspend fun loadChannels(): List<Int>
}

interface SuspendingFavoriteDao {
    suspend fun getFavoritesByCategory(categoryID: Long): List<Favorite>

    suspend fun findFavorite(type: String, reference: Int): Boolean

    suspend fun deleteFavoritesByType(type: String): Int
}

interface SuspendingMovieDao {
    suspend fun getIds(): List<Int>

    /**
     * Null when no Movie row has that streamId.
     */
    suspend fun getById(id: Int): MovieResult?

    suspend fun getRecent(): List<MovieResult>

    /**
     * All the ids go into one DELETE with an IN list.
     */
    suspend fun deleteByIds(ids: List<Int>)
}

interface SuspendingMovieStatusDao {
    suspend fun getById(id: Int): MovieStatus?

    suspend fun getUpdatedAfter(timestamp: Long): List<MovieStatus>
}

interface SuspendingProgramDao {
    suspend fun getProgramsForChannel(channelId: Int): List<Program>

    /**
     * Both bounds are inclusive, and only programmes lying wholly inside them come back.
     */
    suspend fun getProgramsInRange(channelId: Int, start: Long, stop: Long): List<Program>

    /**
     * The count of all stored programmes, or 0 when the table is empty.
     */
    suspend fun getProgramsByQuery(): Int

    /**
     * The string is matched against Program.channelId; null finds nothing and gives null.
     */
    suspend fun getProgramsByTitle(title: String?): Program?

    suspend fun deleteProgramsBefore(timestamp: Long)
}

interface SuspendingReminderDao {
    suspend fun getUpcoming(): List<Reminder>

    suspend fun deleteReminder()
}

interface SuspendingSeriesDao {
    suspend fun deleteSeriesByIds(ids: List<Int>)

    suspend fun getAllSeriesIds(): List<Int>

    /**
     * Null when the series is absent; otherwise the series row with its latest status.
     */
    suspend fun getSeriesInfo(seriesId: Int): SeriesResult?

    suspend fun getRecent(): List<SeriesResult>
}

interface SuspendingSeriesStatusDao {
    suspend fun findStatus(id: Int): SeriesStatus?

    suspend fun findStatusesBySeries(seriesId: Long): List<SeriesStatus>
}

/*
 * Builds the series queries the paged lists and detail screens read: pagedSeries writes raw SQL
 * that joins each series with its newest watch status and a favourite count, and hands it to the
 * DAO's paging source, while getSeries reads one series on the IO dispatcher.
 */
package app.repository

import androidx.paging.PagingSource
import androidx.sqlite.db.SimpleSQLiteQuery
import app.dataprovider.dao.SeriesDao
import app.state2.DataStore
import app.state2.orderClause
import com.welbera.dataprovider.models.SeriesResult
import com.welbera.dataprovider.models.SortOrder2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.AuthInterceptor

class SeriesRepository(
    settings: DataStore, authInterceptor: AuthInterceptor, val seriesDao: SeriesDao
) : BaseRepository(settings, authInterceptor) {

    /**
     * A positive categoryId lists that category, any other value all series; each series comes
     * with its latest watch status.
     */
    fun pagedSeries(categoryId: Int, order: SortOrder2): PagingSource<Int, SeriesResult> {
        // The LEFT JOIN keeps series never watched (status columns null); the MAX(updatedAt)
        // subquery picks only the latest status row, and is_favorite counts favourites of type
        // 'series' not marked removed.
        val select = "SELECT S.*,SS.episodeId,SS.position,SS.status,(SELECT COUNT(*) FROM Favorite WHERE " +
            "reference=S.seriesId AND type='series' AND removed=0) AS is_favorite FROM Series S LEFT JOIN " +
            "SeriesStatus SS ON S.seriesId=SS.seriesId AND SS.updatedAt=(SELECT MAX(updatedAt) FROM " +
            "SeriesStatus WHERE seriesId=S.seriesId)"
        return seriesDao.seriesPagingSource(
            if (categoryId > 0) {
                // categoryId is bound as a query argument, so categoryId 5 gives "WHERE
                // S.categoryId=?" with 5 bound; the sort clause follows the filter.
                SimpleSQLiteQuery("$select WHERE S.categoryId=? ${order.orderClause(false)}", arrayOf(categoryId))
            } else {
                // A categoryId of 0 or below drops the filter entirely.
                SimpleSQLiteQuery("$select ${order.orderClause(false)}")
            }
        )
    }

    fun seriesByCategory(categoryId: Int) = pagedSeries(categoryId, SortOrder2.DEFAULT)

    suspend fun getSeries(id: Int) = withContext(Dispatchers.IO) {
        seriesDao.getSeriesInfo(id)
    }
}

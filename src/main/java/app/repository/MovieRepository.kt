/*
 * Builds paged movie queries for one category, for all movies or for favorites, and reads single
 * movies by id. Each paged query joins every movie to its watch status with a left join, so movies
 * with no status row still appear, and adds an is_favorite column. The ordering comes from the
 * sort order's orderClause.
 */
package app.repository

import androidx.paging.PagingSource
import androidx.sqlite.db.SimpleSQLiteQuery
import app.dataprovider.dao.MovieDao
import app.state2.DataStore
import app.state2.orderClause
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.SortOrder2
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.AuthInterceptor

class MovieRepository @Inject constructor(
    settings: DataStore, authInterceptor: AuthInterceptor, val movieDao: MovieDao
) : BaseRepository(settings, authInterceptor) {

    fun getMoviesPaged(categoryId: Int, order: SortOrder2): PagingSource<Int, MovieResult> {
        // A positive id filters to that category, -1 returns every movie, and any other value
        // (zero or below -1) lists favorites of type movie that are not removed.
        return if (categoryId > 0) {
            movieDao.observeQuery(
                SimpleSQLiteQuery(
                    """
            SELECT M.*,MS.position,MS.status,(SELECT COUNT(*) FROM Favorite WHERE reference=M.streamId And type='movie' AND removed=0) AS is_favorite FROM Movie 
        AS M LEFT JOIN MovieStatus MS On M.streamId=MS.movieId WHERE categoryId=? ${order.orderClause(true)}
        """.trimIndent(), arrayOf(categoryId)
                )
            )
        } else if (categoryId == -1) {
            //All movies
            movieDao.observeQuery(
                SimpleSQLiteQuery(
                    """
        SELECT M.*,MS.position,MS.status,(SELECT COUNT(*) FROM Favorite WHERE reference=M.streamId And type='movie' AND removed=0) AS is_favorite FROM Movie 
        AS M LEFT JOIN MovieStatus MS On M.streamId=MS.movieId ${order.orderClause(true)}
        """.trimIndent()
                )
            )
        } else {
            // The inner join on Favorite keeps only favorited movies, so the flag is the constant
            // 1 and is not counted.
            movieDao.observeQuery(
                SimpleSQLiteQuery(
                    """
        SELECT M.*,1 AS is_favorite,MS.position,MS.status FROM Movie AS M INNER JOIN Favorite AS F ON M.streamId=F.reference LEFT JOIN MovieStatus MS ON M.streamId=MS.movieId WHERE F.type='movie' AND 
        F.removed=0 ${order.orderClause(true)}
        """.trimIndent()
                )
            )
        }
    }


    /**
     * Same source as getMoviesPaged with SortOrder2.DEFAULT, so -1, zero and negative ids keep
     * their meanings.
     */
    fun moviesByCategory(categoryId: Int) = getMoviesPaged(categoryId, SortOrder2.DEFAULT)

    // Fetch movie by id
    suspend fun movie(
        id: Int,
    ) = withContext(Dispatchers.IO) {
        movieDao.getById(id)
    }

}

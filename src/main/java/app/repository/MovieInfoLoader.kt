/*
 * Loads one movie's info on the IO dispatcher and adds the saved watch status, position and
 * favorite flag.
 */
package app.repository

import com.welbera.dataprovider.models.MovieInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MovieInfoLoader(private val repository: RemoteRepository, private val movieId: Int) {

    suspend fun execute(): MovieInfo? {
        val result = withContext(Dispatchers.IO) {
            repository.api.movieInfo(movieId)
        }

        // When the response has no data, null is returned and no local lookups run.
        return result.data?.also {
            val watchStatus = repository.secondaryDao.getById(movieId)
            if (watchStatus != null) {
                it.status = watchStatus.status
                it.position = watchStatus.position
            }
            it.isFavorite = repository.mainDao.findFavorite("movie", movieId)
        }
    }
}

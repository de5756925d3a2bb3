/*
 * Fetches sports event categories on the IO dispatcher, returning an empty list when the response
 * carries no data.
 */
package app.repository

import com.welbera.api.sportsCategories
import com.welbera.dataprovider.models.EventCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EventCategories(
    private val repository: RemoteRepository
) {

    suspend fun execute(): List<EventCategory> {
        return withContext(Dispatchers.IO) {
            repository.appApi.sportsCategories().data ?: emptyList()
        }
    }
}

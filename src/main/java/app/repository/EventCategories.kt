package app.repository

import com.welbera.api.sportsCategories
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EventCategories(
    private val repository: RemoteRepository
) {

    suspend fun execute(): List<Event> {
        return withContext(Dispatchers.IO) {
            // A null data payload becomes an empty list, so callers never receive null.
            repository.appApi.sportsCategories().data ?: emptyList()
        }
    }
}

/*
 * Fetches schedule date strings for the stored settings code, either for all categories or for one
 * category, on the IO dispatcher.
 */
package app.repository

import app.state2.logTagged
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EventDates(
    private val repository: RemoteRepository,
    private val categoryId: Int
) {

    suspend fun execute(): List<String> {
        // Without a stored code no request is made.
        val code = repository.settings.code ?: return emptyList()
        // Zero or negative category ids select the unfiltered dates call.
        return if (categoryId <= 0) {
            repository.appApi.logTagged("Topper AppApi scheduleDates code=$code")
            withContext(Dispatchers.IO) {
                repository.appApi.scheduleDates(code).data?.toList() ?: emptyList()
            }
        } else {
            repository.appApi.logTagged("Topper AppApi scheduleDatesByCategory category=$categoryId - code=$code")
            withContext(Dispatchers.IO) {
                repository.appApi.scheduleDatesByCategory(code, categoryId).data?.toList()
                    ?: emptyList()
            }
        }
    }
}

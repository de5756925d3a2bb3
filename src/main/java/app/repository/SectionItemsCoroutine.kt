package app.repository

import app.state2.Result
import com.welbera.dataprovider.models.SectionItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Retrieves the items within a specific content section.
 *
 * @param sectionId The unique identifier of the section.
 * @return A [Result] containing the list of items or an error state.
 */
suspend fun AppRepository.sectionItemsCoroutine(sectionId: Int): Result<List<SectionItem>> = withContext(Dispatchers.IO) {
    // Any exception, a false status or null data all become the same error result.
    try {
        val response = api.sectionDetails(sectionId)
        if (response.status) {
            response.data?.let { Result.success(it) } ?: run {
                Result.error(LOAD_ERROR)
            }
        } else {
            Result.error(LOAD_ERROR)
        }
    } catch (e: Exception) {
        // The exception is printed and not rethrown, so callers only see the error message.
        e.printStackTrace()
        Result.error(LOAD_ERROR)
    }
}

private const val LOAD_ERROR = "Error loading section items"

package app.repository

import app.state2.Result
import com.welbera.api.sections
import com.welbera.dataprovider.models.Section
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Retrieves the list of content sections available for the current code.
 *
 * @return A [Result] containing the list of available sections or an error state.
 */
suspend fun AppRepository.sectionsCoroutine(): Result<List<Section>> = withContext(Dispatchers.IO) {
    // Without a stored code no request is made and an error result is returned.
    val code = settings.code ?: return@withContext Result.error(LOAD_ERROR)
    try {
        val response = api.sections(code)
        if (response.status) {
            response.data?.let { Result.success(it) } ?: run {
                Result.error(LOAD_ERROR)
            }
        } else {
            Result.error(LOAD_ERROR)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Result.error(LOAD_ERROR)
    }
}

private const val LOAD_ERROR = "Error loading sections"

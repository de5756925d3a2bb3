package app.repository

import app.state2.Result
import com.welbera.api.theme
import com.welbera.dataprovider.models.AppTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Retrieves detailed information for a specific application theme.
 *
 * @param themeId The unique identifier of the theme.
 * @return A [Result] containing the theme information or an error state.
 */
suspend fun AppRepository.themeInfoCoroutine(themeId: Int): Result<AppTheme> = withContext(Dispatchers.IO) {
    // Any exception, a false status or null data give the same error result.
    try {
        val response = api.theme(themeId)
        if (response.status) {
            response.data?.let { Result.success(it) } ?: run {
                Result.error(LOAD_ERROR)
            }
        } else {
            Result.error(LOAD_ERROR)
        }
    } catch (e: Exception) {
        // The exception is printed and swallowed so the caller gets a Result, never a throw.
        e.printStackTrace()
        Result.error(LOAD_ERROR)
    }
}

private const val LOAD_ERROR = "Error loading theme info"

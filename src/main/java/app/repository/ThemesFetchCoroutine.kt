package app.repository

import app.state2.Result
import app.state2.logTagged
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welbera.dataprovider.models.AppTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.Continuation

/**
 * The panel's themes, as a block for withContext; a failed call, a status other than 200 or a
 * body that can't be read give the error result. The continuation is the caller's, unused here.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ThemesFetchCoroutine(
    repository: AppRepository,
    continuation: Continuation<*>?
): suspend CoroutineScope.() -> Result<List<AppTheme>> = {
    try {
        val response = repository.api.mutex.withLock { repository.api.api.getThemes("YOUR_APP_TOKEN") }
        if (response != null && response.status == 200) {
            val type = object : TypeToken<List<AppTheme>>() {}.type
            Result.success(Gson().fromJson<List<AppTheme>>(response.body, type) ?: emptyList())
        } else {
            logTagged("Topper APIResponse failure=${response?.body}")
            Result.error("Error loading themes")
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Result.error("Error loading themes")
    }
}

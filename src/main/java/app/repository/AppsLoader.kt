/*
 * Loads the app store list into a Result; a false status, null data or any exception all yield the
 * same error.
 */
package app.repository

import app.state2.Result
import com.welbera.api.appstore
import com.welbera.dataprovider.models.AppItem

class AppsLoader(
    private val repository: AppRepository
) {
    suspend fun load(): Result<List<AppItem>> {
        return try {
            val response = repository.api.appstore()
            if (response.status && response.data != null) {
                // The !! relies on the null check in the condition above.
                Result.success(response.data!!)
            } else {
                Result.error("Error loading apps")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Result.error("Error loading apps")
        }
    }
}

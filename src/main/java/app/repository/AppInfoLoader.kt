/*
 * Fetches one app's details by id into a Result, succeeding only on a true status with non-null
 * data.
 */
package app.repository

import app.state2.Result
import com.welbera.api.appInfo
import com.welbera.dataprovider.models.AppItem

class AppInfoLoader(
    private val repository: AppRepository,
    private val appId: Int
) {
    suspend fun load(): Result<AppItem> {
        return try {
            val response = repository.api.appInfo(appId)
            if (response.status) {
                val appItem = response.data
                if (appItem != null) {
                    Result.success(appItem)
                } else {
                    Result.error("Error loading app info")
                }
            } else {
                Result.error("Error loading app info")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Result.error("Error loading app info")
        }
    }
}

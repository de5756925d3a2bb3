/*
 * Fetches one page of VPN configuration while holding the holder's mutex and maps the reply to a
 * Response: status is true only for HTTP 200, data holds the unparsed body, and a null reply gives
 * a default Response.
 */
package app.api

import com.welbera.dataprovider.models.Response
import kotlinx.coroutines.sync.withLock

suspend fun vpnConfig(apiHolder: AppApiHolder, pageNumber: Int): Response<Any?> {
    apiHolder.mutex.withLock {
        val licenseResponse = apiHolder.api.getVpnConfig("YOUR_API_TOKEN", pageNumber)
        if (licenseResponse == null) {
            return Response<Any?>()
        }
        return Response<Any?>().apply {
            status = licenseResponse.status == 200
            data = licenseResponse.body
        }
    }
}

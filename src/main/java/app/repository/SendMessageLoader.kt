/*
 * Posts the given text through userApi and returns the response's Message, or null when data is
 * absent.
 */
package app.repository

import com.welbera.api.sendMessage
import com.welbera.dataprovider.models.Message

class SendMessageLoader(
    private val repository: RemoteRepository,
    private val message: String,
) {
    suspend fun send(): Message? {
        val response = repository.userApi.sendMessage(message)
        return response.data
    }
}

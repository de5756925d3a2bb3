/*
 * Fetches messages through userApi, returning an empty list when data is null; exceptions reach
 * the caller.
 */
package app.repository

import com.welbera.api.messages
import com.welbera.dataprovider.models.Message

class MessagesLoader(
    private val repository: RemoteRepository,
) {
    suspend fun load(): List<Message> {
        val response = repository.userApi.messages()
        return response.data ?: emptyList()
    }
}

/*
 * Loads and sends chat messages through the repository on the IO dispatcher and publishes the
 * current list in messages. Sending and marking read both reload the list when they succeed, so
 * observers see the updated messages. Each coroutine carries the injected exception handler in its
 * context.
 */
package app.chat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.RemoteRepository
import com.welbera.dataprovider.models.Message
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class ChatViewModel @Inject constructor(private val repository: RemoteRepository, private val handler: CoroutineExceptionHandler) : ViewModel() {

    val messages: MutableLiveData<List<Message>> = MutableLiveData()

    fun loadMessages() {
        viewModelScope.launch(handler) {
            // The IO work finishes before the assignment, so the value is set back on
            // viewModelScope's main dispatcher.
            messages.value = withContext(Dispatchers.IO) {
                repository.loadMessages()
            }
        }
    }

    suspend fun sendMessage(message: String): Boolean = withContext(handler) {
        val sent = withContext(Dispatchers.IO) {
            repository.sendMessage(message)
        }
        // A null result means the send failed.
        if (sent != null) {
            // This starts a separate coroutine, so the method returns its result without waiting
            // for the reload.
            loadMessages()
        }
        sent != null
    }

    fun updateReadStatus() {
        viewModelScope.launch(handler) {
            val success = withContext(Dispatchers.IO) {
                repository.updateReadStatus()
            }
            if (success) {
                loadMessages()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

}

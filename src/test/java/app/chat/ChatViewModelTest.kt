/*
 * Signs an account in and builds the chat view model over a remote repository with an in-memory
 * database. It then lists the conversation, sends a message and marks everything read, waiting
 * after each step for the messages live data to show the change.
 */
package app.chat

import android.app.Application
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.api.AppApiHolder
import app.api.UserApiHolder
import app.api.XApiHolder
import app.coroutines.AppSettings
import app.repository.ApiClients
import app.repository.LoginCoroutine
import app.repository.RemoteRepository
import app.state.ShelfFileStorage
import app.state.ShelfSerializer
import app.state.ShelfStore
import com.google.gson.GsonBuilder
import com.welbera.dataprovider.local.DPDatabase
import com.welbera.dataprovider.models.Message
import dev.cydalor.api.NativeAppApi
import dev.cydalor.api.NativeUserApi
import dev.cydalor.api.NativeXApi
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandinServer

/** The chat with the provider against the stand-in panel, signed in as dave (whose conversation no screen test reads or marks). */
@RunWith(RobolectricTestRunner::class)
class ChatViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Polls the view model's messages for up to a minute, running the main looper each pass, and
     * returns the first list the check accepts; on timeout it fails with the last list seen.
     */
    private fun awaitMessages(viewModel: ChatViewModel, check: (List<Message>) -> Boolean): List<Message> {
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            viewModel.messages.value?.takeIf(check)?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("messages: ${viewModel.messages.value}")
    }

    @Test
    fun chatListsSendsAndMarksRead() {
        StandinServer.start()
        val settings = AppSettings(ShelfStore(ShelfFileStorage(File(app.filesDir, "chat")), ShelfSerializer(GsonBuilder().create())))
        val appApi = AppApiHolder(NativeAppApi(0), Mutex())
        // Logs in through the same app API holder the repository then uses, with the settings the
        // repository is given.
        runBlocking { LoginCoroutine(ApiClients(settings, XApiHolder(NativeXApi(), Mutex()), appApi), "dave", "dave-pw", "1234")() }
        val db = Room.inMemoryDatabaseBuilder(app, DPDatabase::class.java).build()
        val remote = RemoteRepository(settings, XApiHolder(NativeXApi(), Mutex()), appApi, UserApiHolder(NativeUserApi(), Mutex()), db)
        // The handler rethrows, so an error in a chat call is thrown on rather than ignored.
        val viewModel = ChatViewModel(remote, CoroutineExceptionHandler { _, e -> throw e })

        viewModel.loadMessages()
        val listed = awaitMessages(viewModel) { it.isNotEmpty() }
        // The conversation starts with two messages from the reseller, at least one of them
        // unread.
        assertEquals(listOf("Reseller", "Reseller"), listed.map { it.sender })
        assertTrue(listed.any { it.readStatus == 0 })

        assertTrue(runBlocking { viewModel.sendMessage("Channel 5 freezes") })
        val afterSend = awaitMessages(viewModel) { list -> list.any { it.message == "Channel 5 freezes" } }
        // The sent message ends the list, marked as sent by the user.
        assertEquals(Message.SENDER_USER, afterSend.last().sender)

        viewModel.updateReadStatus()
        // Marking read is checked only by waiting until every message's readStatus is 1; a timeout
        // is the failure.
        awaitMessages(viewModel) { list -> list.all { it.readStatus == 1 } }
        db.close()
    }
}

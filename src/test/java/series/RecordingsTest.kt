package series

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.paging.PagingSource
import androidx.test.core.app.ApplicationProvider
import app.recording.RecordingViewModel
import app.api.AppApiHolder
import com.welbera.recording.R
import com.welbera.recording.RecordingRepository
import com.welbera.recording.StreamRecorder
import com.welbera.recording.db.RecDatabase
import com.welbera.recording.db.Recording
import dev.cydalor.api.NativeAppApi
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandinServer

/** A recording: the recorder the service loads writes the live stream to a file the list shows and deletes. */
@RunWith(RobolectricTestRunner::class)
class RecordingsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun aRecordingWritesTheStreamToAFileThatTheListShowsAndDeletes() = runBlocking {
        val port = StandinServer.start()
        val dao = RecDatabase.getDatabase(app).recordingDao()
        val path = File(app.filesDir, "news-one.ts").path
        // The URL carries the port that start returns. insert returns the new row id, which the
        // recorder must both return and pass to the finish listener.
        val id = dao.insert(Recording(title = "News One", url = "http://127.0.0.1:$port/live/alice/alice-pw/101.ts", path = path, duration = 5, startTime = 1))
        val recording = dao.get(id.toInt())

        // Loaded by the name in the resources, as RecordingService loads it.
        val recorder = Class.forName(app.getString(R.string.recording_class)).newInstance() as StreamRecorder
        val finished = CompletableFuture<Pair<Long, Boolean>>()
        // The listener can be called off the test thread, so its id and completed flag reach the
        // test through the future.
        recorder.onFinishListener = { done, completed -> finished.complete(done to completed) }
        assertEquals(id, recorder.startRecording(recording))

        // Expects the recording to finish completed within 20 s of real time; get throws a
        // TimeoutException otherwise.
        assertEquals(id to true, finished.get(20, TimeUnit.SECONDS))
        assertTrue(File(path).length() > 44)
        assertTrue(recorder.getAllRecordings().isEmpty())

        val repository = RecordingRepository(app)
        val listed = repository.all().load(PagingSource.LoadParams.Refresh(null, 20, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf("News One"), listed.data.map { it.title })

        val viewModel = RecordingViewModel(app, repository, AppApiHolder(NativeAppApi(0), Mutex()))
        // Shared, the file goes to the other app as the app's content, which it may read.
        viewModel.shareRecording(recording)
        // Sharing starts a chooser. Its inner intent, under EXTRA_INTENT, carries the file as
        // EXTRA_STREAM.
        val shared = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("content", shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.scheme)
        viewModel.deleteRecording(recording)
        // Deletion posts its message asynchronously, so the main looper runs until the message
        // appears.
        awaitMain { viewModel.messages.value != null }
        assertEquals("News One deleted", viewModel.messages.value)
        assertFalse(File(path).exists())
    }

    @Test
    fun aStreamTheServerDoesNotHaveEndsTheRecordingUncompleted() = runBlocking {
        val port = StandinServer.start()
        val path = File(app.filesDir, "missing.ts").path
        val recording = Recording(id = 7, title = "Missing", url = "http://127.0.0.1:$port/live/alice/alice-pw/999.ts", path = path, duration = 5, startTime = 1)
        val recorder = Class.forName(app.getString(R.string.recording_class)).newInstance() as StreamRecorder
        val finished = CompletableFuture<Pair<Long, Boolean>>()
        recorder.onFinishListener = { done, completed -> finished.complete(done to completed) }

        recorder.startRecording(recording)

        // The listener must still fire, with completed false, rather than leave the future
        // waiting.
        assertEquals(7L to false, finished.get(20, TimeUnit.SECONDS))
    }
}

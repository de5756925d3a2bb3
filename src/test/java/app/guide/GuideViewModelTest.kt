/*
 * Exercises GuideViewModel over the database SyncedAccount fills from StandinServer. The tests
 * cover paged channel rows with their programmes, adding and removing a live favourite, and a
 * reminder with its alarm. Every repository shares one in-memory database and one settings store,
 * so each result can be read straight from a DAO. Asynchronous work is awaited by polling with the
 * main looper idled, for up to a minute each time.
 */
package app.guide

import android.os.Looper
import androidx.paging.AsyncPagingDataDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import app.api.UserApiHolder
import app.repository.CategorySource
import app.repository.ChannelRepository
import app.repository.FavoriteRepository
import app.repository.PlaybackSource
import app.repository.ProgramRepository
import app.repository.RemoteRepository
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.recording.RecordingRepository
import dev.cydalor.api.NativeUserApi
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import network.AuthInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The guide's channels and programmes, from the stand-in's playlist and EPG synced into the database. */
@RunWith(RobolectricTestRunner::class)
class GuideViewModelTest {
    /**
     * Created per test instance, so each test gets its own freshly synced database, closed in
     * close().
     */
    private val account = SyncedAccount()
    private val app = account.app
    private val db = account.db
    private val settings = account.settings
    private val xApi = account.xApi
    private val appApi = account.appApi

    /**
     * The exception handler rethrows any coroutine exception instead of ignoring it.
     */
    private val viewModel = run {
        GuideViewModel(
            app, settings, CategorySource(db.getCategoryDao()),
            ChannelRepository(db.getChannelDao(), db.getProgramDao()),
            ProgramRepository(settings, AuthInterceptor(), db.getProgramDao()),
            FavoriteRepository(db.getFavoriteDao()), RecordingRepository(app), PlaybackSource(db.getReminderDao()),
            RemoteRepository(settings, xApi, appApi, UserApiHolder(NativeUserApi(), Mutex()), db),
            CoroutineExceptionHandler { _, e -> throw e },
        )
    }

    @After
    fun close() = db.close()

    /** The rows the guide's grid gets for [category], as its viewer takes them from the paging data. */
    private fun guideRows(category: Int): List<ChannelResult> {
        // Collects paging data as a list adapter would; only the snapshot is read, so the update
        // callbacks do nothing.
        val differ = AsyncPagingDataDiffer(
            object : DiffUtil.ItemCallback<ChannelResult>() {
                override fun areItemsTheSame(a: ChannelResult, b: ChannelResult) = a.streamId == b.streamId
                override fun areContentsTheSame(a: ChannelResult, b: ChannelResult) = a == b
            },
            object : ListUpdateCallback {
                override fun onInserted(position: Int, count: Int) {}
                override fun onRemoved(position: Int, count: Int) {}
                override fun onMoved(fromPosition: Int, toPosition: Int) {}
                override fun onChanged(position: Int, count: Int, payload: Any?) {}
            },
            Dispatchers.Main, Dispatchers.Default,
        )
        val job = GlobalScope.launch(Dispatchers.Main) {
            // Each page emitted for the category passes through withPrograms before reaching the
            // differ, so rows carry their programmes.
            viewModel.channels(category).collect { differ.submitData(viewModel.withPrograms(it)) }
        }
        val until = System.currentTimeMillis() + 60_000
        // Polls until the first rows arrive or 60 seconds pass, idling the main looper since the
        // differ runs on Dispatchers.Main.
        while (differ.snapshot().items.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Cancelling ends the collection; one more idle flushes any queued update before the
        // snapshot is taken.
        job.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        return differ.snapshot().items
    }

    @Test
    fun categoryPagesItsChannelsWithTheirProgrammesAndFillsTheGaps() {
        // Category 1 is expected to hold exactly one channel.
        val rows = guideRows(1)
        assertEquals(listOf("News One"), rows.map { it.name })
        val programs = rows.single().programs
        assertTrue(programs.map { it.title }.containsAll(listOf("Morning Headlines", "World Report", "Weather", "Business Today")))
        // Gaps of over five minutes hold a filler, so the row runs without holes to the window's end.
        val now = System.currentTimeMillis()
        // Each stop and the next start may be at most five minutes apart, e.g. a stop at 10:00
        // allows a start up to 10:05.
        programs.zipWithNext().forEach { (a, b) -> assertTrue(b.startTimestamp - a.stopTimestamp <= TimeUnit.MINUTES.toMillis(5)) }
        // The last stop must come no earlier than 24 hours from now less six minutes.
        assertTrue(programs.last().stopTimestamp >= now + TimeUnit.HOURS.toMillis(24) - TimeUnit.MINUTES.toMillis(6))
    }

    @Test
    fun menuAddsAndThenRemovesTheChannelFromTheLiveFavourites() {
        // The live favourite with reference 101 in category 0, or null until the add has been
        // written.
        fun favourite() = runBlocking { db.getFavoriteDao().getFavoritesByCategory(0) }
            .firstOrNull { it.type == "live" && it.reference == 101 }
        viewModel.launchAddFavorite(101)
        settle { favourite() != null }
        // The add leaves removed at 0; removal is expected to set it to 1 on the same row rather
        // than delete it.
        assertEquals(0, favourite()!!.removed)
        viewModel.launchRemoveFavorite(101)
        settle { favourite()?.removed == 1 }
        assertEquals(1, favourite()!!.removed)
    }

    @Test
    fun reminderIsSavedAndItsAlarmSetForTheProgrammesStart() {
        val channel = runBlocking { db.getChannelDao().getChannel(101)!! }
        // The first programme from the news.one search that starts after now, so its reminder lies
        // in the future.
        val program = runBlocking { db.getChannelDao().searchChannels("news.one") }
            .first { it.startTimestamp > System.currentTimeMillis() }
        viewModel.launchSetReminder(channel, program)
        val alarms = shadowOf(app.getSystemService(android.app.AlarmManager::class.java))
        settle { alarms.scheduledAlarms.isNotEmpty() }
        val reminder = runBlocking { db.getReminderDao().getUpcoming() }.single()
        assertEquals(program.id, reminder.id)
        assertEquals("News One", reminder.channelTitle)
        val alarm = alarms.scheduledAlarms.single()
        // Either the start itself or 300,000 ms, five minutes, before it is accepted as the
        // trigger time.
        assertTrue(alarm.triggerAtTime == program.startTimestamp - 300_000 || alarm.triggerAtTime == program.startTimestamp)
        // The alarm's PendingIntent must carry the action formed from the package name plus
        // ".reminder".
        assertEquals("${app.packageName}.reminder", shadowOf(alarm.operation).savedIntent.action)
    }

    /**
     * Polls done every 20 ms with the main looper idled each time, for at most 60 seconds; on
     * timeout it returns quietly and the assertion after it fails.
     */
    private fun settle(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}

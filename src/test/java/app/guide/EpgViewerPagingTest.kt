/*
 * Feeds EPGViewer thirty channel rows through PagingData in a 1280 by 720 layout and checks its
 * selection. Once the load callback has run, the first row is selected on its current programme.
 * D-pad paging moves the selection by more than one row, stays on the programme airing now and
 * stops at the first and last rows. Selections are observed through onEventSelected, which appends
 * each channel and programme pair to a list.
 */
package app.guide

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.paging.PagingData
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Program
import com.welbera.epg.EPGViewer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The guide's grid: the view model's channel rows go in as they are, and D-pad paging moves a screenful. */
@RunWith(RobolectricTestRunner::class)
class EpgViewerPagingTest {
    /**
     * Properties initialize in order, so the theme is set before the viewer below is built in this
     * activity's context.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get().apply {
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents)
    }
    private val viewer = EPGViewer(activity, null)
    /**
     * One timestamp for every row, so all channels line up: Now runs from 30 minutes before to 30
     * after, Next the hour following.
     */
    private val now = System.currentTimeMillis()

    /** 30 channels, each with an hour-long programme around now and one after it. */
    private val rows = (1..30).map { n ->
        ChannelResult().apply {
            // Programme ids n * 10 and n * 10 + 1 keep every id distinct, e.g. channel 3 holds 30
            // and 31.
            streamId = n
            name = "Channel $n"
            programs = listOf(
                Program(id = n * 10, title = "Now $n", startTimestamp = now - TimeUnit.MINUTES.toMillis(30), stopTimestamp = now + TimeUnit.MINUTES.toMillis(30)),
                Program(id = n * 10 + 1, title = "Next $n", startTimestamp = now + TimeUnit.MINUTES.toMillis(30), stopTimestamp = now + TimeUnit.MINUTES.toMillis(90)),
            )
        }
    }

    private val selected = mutableListOf<Pair<ChannelResult?, Program?>>()
    /**
     * Counts calls of the submitData callback; the first test expects exactly one.
     */
    private var loaded = 0

    private fun showRows() {
        activity.setContentView(FrameLayout(activity).apply {
            addView(viewer, ViewGroup.LayoutParams(1280, 720))
        })
        // Measured and laid out by hand so the viewer has its full size before any data arrives.
        viewer.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY))
        viewer.layout(0, 0, 1280, 720)
        viewer.setEPGClickListener(object : EPGViewer.EPGClickListener {
            override fun onChannelClick(channel: ChannelResult?) {}
            override fun onEventClick(channel: ChannelResult?, program: Program?) {}
            override fun onChannelSelected(channel: ChannelResult?) {}
            override fun onEventSelected(channel: ChannelResult?, program: Program?) {
                selected += channel to program
            }
        })
        // submitData runs in a coroutine on the main dispatcher; the loop below idles the main
        // looper until the callback fires or 60 seconds pass, then the job is cancelled so
        // collection ends with the test.
        val job = GlobalScope.launch(Dispatchers.Main) {
            viewer.submitData(PagingData.from(rows)) { loaded++ }
        }
        val until = System.currentTimeMillis() + 60_000
        while (loaded == 0 && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        job.cancel()
    }

    @Test
    fun rowsOfTheViewModelAreShownAndTheLoadCallbackRunsOnce() {
        showRows()
        assertEquals(1, loaded)
        // The first row is selected on the programme airing now.
        assertEquals(0, viewer.selectedChannelIndex)
        assertEquals(0, viewer.selectedEventIndex)
        assertEquals("Channel 1" to "Now 1", selected.last().let { it.first?.name to it.second?.title })
    }

    @Test
    fun pagingMovesTheSelectionByAScreenOfRowsAndStopsAtTheEnds() {
        showRows()
        viewer.pageForward(false)
        // The rows per page depend on what fits in 720 pixels, so the index is read back rather
        // than fixed.
        val page = viewer.selectedChannelIndex
        assertTrue("a page is more than one row: $page", page > 1)
        // The selection keeps to the programme on air at the same time.
        assertEquals("Now ${page + 1}", selected.last().second?.title)
        // The test expects these repeats to reach and hold the last row, index 29, and then the
        // first, index 0.
        repeat(10) { viewer.pageForward(false) }
        assertEquals(rows.size - 1, viewer.selectedChannelIndex)
        repeat(20) { viewer.pageBackward(false) }
        assertEquals(0, viewer.selectedChannelIndex)
        assertEquals("Channel 1", selected.last().first?.name)
    }
}

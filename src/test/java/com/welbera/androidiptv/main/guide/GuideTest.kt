package com.welbera.androidiptv.main.guide

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.paging.AsyncPagingDataDiffer
import app.di.AppComponent2
import app.di.BaseApplication
import app.repository.syncPlaylist
import com.welbera.epg.EPGViewer.ChannelAndPrograms
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers
import standin.Device

@RunWith(RobolectricTestRunner::class)
class GuideTest {

    @Test
    fun theGuideListsACategorysChannelsWithTheirProgrammes() {
        val device = Device().launch().signIn()
        val guide = openGuideOnCategory(device, 1)

        // pagingDataDiffer is a lazy property, which Kotlin backs with a field named with a
        // $delegate suffix. Reflection reads that Lazy and then its value.
        val differ = (ReflectionHelpers.getField<Lazy<*>>(guide.binding.epgViewer, "pagingDataDiffer\$delegate").value as AsyncPagingDataDiffer<*>)
        val rows = differ.snapshot().items.map { it as ChannelAndPrograms }
        assertEquals(listOf("News One"), rows.map { it.channel.name })
        assertTrue(rows[0].programs.isNotEmpty())
    }
}

/**
 * The playlist and guide synced from the stand-in as the app's sync does, then the guide as the
 * main screen opens it, with [category] picked in its category column.
 */
fun openGuideOnCategory(device: Device, category: Int): GuideFragment {
    val activity = device.activities.last() as FragmentActivity
    val component = (activity.application as BaseApplication).generatedComponent() as AppComponent2
    // runCatching lets a failing programme sync pass, while a failing playlist sync still fails
    // the test.
    runBlocking { AppComponent2.createSyncRepository(component).run { syncPlaylist(this@runBlocking); runCatching { syncPrograms("") {} } } }
    // The fragment starts with -1 as its category argument. The real category arrives only through
    // menuChannel, after commitNow has attached it.
    val guide = GuideFragment().apply { arguments = bundleOf("category" to -1) }
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, guide).commitNow()
    // tryEmit doesn't suspend, and its result is ignored here.
    guide.mainViewModel.menuChannel.tryEmit(category)
    device.idle(5)
    return guide
}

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

    // Passes run alone (-Dtest=GuideTest,LivePlayerTest); in the whole suite the app starts signed in
    // from an earlier test's state without its server, so the sync loads nothing.
    @Test
    fun theGuideListsACategorysChannelsWithTheirProgrammes() {
        val device = Device().launch().signIn()
        val activity = device.activities.last() as FragmentActivity
        // The playlist and guide synced from the stand-in as the app's sync does.
        val component = (activity.application as BaseApplication).generatedComponent() as AppComponent2
        runBlocking { AppComponent2.createSyncRepository(component).run { syncPlaylist(this@runBlocking); runCatching { syncPrograms("") {} } } }
        // The guide as the main screen opens it, then the category picked in its category column.
        val guide = GuideFragment().apply { arguments = bundleOf("category" to -1) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, guide).commitNow()
        guide.mainViewModel.menuChannel.tryEmit(1)
        device.idle(5)

        val differ = (ReflectionHelpers.getField<Lazy<*>>(guide.binding.epgViewer, "pagingDataDiffer\$delegate").value as AsyncPagingDataDiffer<*>)
        val rows = differ.snapshot().items.map { it as ChannelAndPrograms }
        assertEquals(listOf("News One"), rows.map { it.channel.name })
        assertTrue(rows[0].programs.isNotEmpty())
    }
}

package com.welbera.androidiptv.main.preview

import android.view.KeyEvent
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.di.AppComponent2
import app.di.BaseApplication
import app.repository.syncPlaylist
import com.welbera.androidiptv.main.guide.GuideFragment
import dev.cydalor.onplayer.core.MediaInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers
import standin.Device

@RunWith(RobolectricTestRunner::class)
class LivePlayerTest {
    private fun tree(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + tree(it.childFragmentManager) }

    // Passes run alone (-Dtest=GuideTest,LivePlayerTest); in the whole suite the app starts signed in
    // from an earlier test's state without its server, so the sync loads nothing.
    @Test
    fun aChannelPickedInTheGuidePlaysItsStreamInTheMainScreensPreview() {
        val device = Device().launch().signIn()
        val activity = device.activities.last() as FragmentActivity
        val component = (activity.application as BaseApplication).generatedComponent() as AppComponent2
        runBlocking { AppComponent2.createSyncRepository(component).run { syncPlaylist(this@runBlocking); runCatching { syncPrograms("") {} } } }
        val guide = GuideFragment().apply { arguments = bundleOf("category" to -1) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, guide).commitNow()
        guide.mainViewModel.menuChannel.tryEmit(1)
        device.idle(5)

        guide.binding.epgViewer.requestFocus()
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        device.idle(3)

        val player = tree(activity.supportFragmentManager).filterIsInstance<LivePlayerFragment>().single()
        val media = ReflectionHelpers.getField<MediaInfo?>(player.mediaPlayer, "source")
        assertTrue(media?.url.toString(), media?.url?.endsWith("/alice/alice-pw/101") == true)
        assertEquals(listOf(101), player.viewModel.playlistManager.items.map { it.id })
    }
}

package com.welbera.androidiptv.main.preview

import android.view.KeyEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import dev.cydalor.onplayer.core.MediaInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import com.welbera.androidiptv.main.guide.openGuideOnCategory
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers
import standin.Device

@RunWith(RobolectricTestRunner::class)
class LivePlayerTest {
    private fun tree(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + tree(it.childFragmentManager) }

    @Test
    fun aChannelPickedInTheGuidePlaysItsStreamInTheMainScreensPreview() {
        val device = Device().launch().signIn()
        val activity = device.activities.last() as FragmentActivity
        val guide = openGuideOnCategory(device, 1)

        guide.binding.epgViewer.requestFocus()
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        device.idle(3)

        val player = tree(activity.supportFragmentManager).filterIsInstance<LivePlayerFragment>().single()
        val media = ReflectionHelpers.getField<MediaInfo?>(player.mediaPlayer, "source")
        assertTrue(media?.url.toString(), media?.url?.endsWith("/alice/alice-pw/101") == true)
        assertEquals(listOf(101), player.viewModel.playlistManager.items.map { it.id })
    }
}

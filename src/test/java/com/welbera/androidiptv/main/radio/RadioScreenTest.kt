package com.welbera.androidiptv.main.radio

import android.animation.Animator
import com.welbera.androidiptv.main.screens.clickItem
import com.welbera.androidiptv.main.screens.gridOf
import com.welbera.androidiptv.main.screens.livePlaying
import com.welbera.androidiptv.main.screens.screen
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import movies.waitFor
import dev.cydalor.onplayer.core.VideoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.Device

@RunWith(RobolectricTestRunner::class)
class RadioScreenTest {
    @Test
    fun theRadioGridListsTheRadioChannelsAndAClickPlaysOneWithTheRadioAnimation() {
        val device = Device().launch().signIn()

        device.click("Radio")
        device.idle(2)
        val screen = device.screen<RadioFragment>()
        assertEquals(listOf("Jazz Radio"), screen.adapter.snapshot().items.map { it.name })

        // A stream without video plays as radio: the player shows its animation and runs it (the
        // stand-in's stream ends after 30 s, which pauses it again).
        val animation = device.screen<LivePlayerFragment>().binding.animationView
        var ran = false
        animation.addAnimatorPauseListener(object : Animator.AnimatorPauseListener {
            override fun onAnimationResume(animator: Animator) { if (animation.isShown) ran = true }
            override fun onAnimationPause(animator: Animator) {}
        })
        // Robolectric's window never reports itself visible: the shown view is told so as a drawn window tells it.
        device.screen<LivePlayerFragment>().mediaPlayer.addListener { if (it == VideoPlayer.PlaybackState.PLAYING && animation.isShown) animation.onVisibilityAggregated(true) }

        device.clickItem(device.gridOf(screen), 0)
        assertTrue(device.livePlaying().toString(), device.livePlaying()?.endsWith("/alice/alice-pw/103") == true)
        waitFor { ran }
        assertTrue(ran && animation.composition != null)
    }
}

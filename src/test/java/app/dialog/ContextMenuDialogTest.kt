/*
 * Opens the audio-track menu through showAudioTrackDialog on a host fragment and checks the round
 * trip. The ContextMenuDialog lands in the host's child fragment manager titled Select Audio
 * Track. It lists a Disable entry followed by one entry per audio track. Tapping an entry selects
 * that track's id on the player, passes its display name to the callback and closes the dialog.
 */
package app.dialog

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.binding.FrameViewTextBinding
import app.coroutines.showAudioTrackDialog
import dev.cydalor.onplayer.core.MediaInfo
import dev.cydalor.onplayer.core.TrackInfo
import dev.cydalor.onplayer.core.VideoPlayer
import dev.cydalor.onplayer.core.VideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContextMenuDialogTest {

    /** A player with two audio tracks that records the one selected. */
    private class TwoTrackPlayer : VideoPlayer {
        /**
         * Starts as "unset" rather than null, so a selectAudioTrack(null) call can be told apart
         * from no call at all.
         */
        var selected: String? = "unset"
        override val position = 0L
        override val duration = 0L
        override val programs = emptyList<TrackInfo>()
        /**
         * Ids "1" and "2" with language codes en and de; the menu is expected to label them
         * English and German.
         */
        override val audioTracks = listOf(
            TrackInfo("1", "en", TrackInfo.TrackType.AUDIO),
            TrackInfo("2", "de", TrackInfo.TrackType.AUDIO)
        )
        override val subtitleTracks = emptyList<TrackInfo>()
        /**
         * The remaining members are no-ops or fixed values, as this test exercises only the track
         * list and selectAudioTrack.
         */
        override fun setVideoView(videoView: VideoView?) {}
        override fun setMedia(source: MediaInfo?) {}
        override fun play(position: Long) {}
        override fun play() {}
        override fun pause() {}
        override fun stop() {}
        override fun release(targetState: VideoPlayer.PlaybackState) {}
        override fun seekBy(offset: Long) {}
        override fun isPlaying() = false
        override fun selectAudioTrack(id: String?) { selected = id }
        override fun selectSubtitleTrack(id: String?) {}
        override fun setVolume(volume: Float) {}
        override fun setSpeed(speed: Float) {}
        override fun setListener(onStateChanged: (VideoPlayer.PlaybackState) -> Unit) {}
        override fun addListener(listener: (VideoPlayer.PlaybackState) -> Unit) {}
        override fun setOnSubtitle(subtitle: (String?) -> Unit) {}
        override fun setOnEvent(onEvent: (VideoPlayer.PlaybackError) -> Unit) {}
    }

    @Test
    fun pickingAnAudioTrackSelectsItAndCloses() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Fragment()
        // commitNow attaches the host at once, so its childFragmentManager can take the dialog
        // right away.
        activity.supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        val player = TwoTrackPlayer()
        var picked: String? = null

        host.showAudioTrackDialog(player) { picked = it }
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = host.childFragmentManager.fragments.single() as ContextMenuDialog
        val binding = FrameViewTextBinding.bind(dialog.requireView())
        assertEquals("Select Audio Track", binding.titleText.text.toString())
        val list = binding.contentView as RecyclerView
        // The list is measured and laid out by hand at 1000 by 1000 pixels so it binds its rows;
        // findViewHolderForAdapterPosition returns null for rows never bound.
        list.measure(
            android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY)
        )
        list.layout(0, 0, 1000, 1000)
        // Entries: Disable, English, German.
        assertEquals(3, list.adapter!!.itemCount)
        // Position 2 is the third entry, German, after Disable and English, so the player should
        // receive id "2".
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("2", player.selected)
        assertEquals("German", picked)
        // The pick also dismissed the dialog, after the looper idle above.
        assertFalse(dialog.isAdded)
    }
}

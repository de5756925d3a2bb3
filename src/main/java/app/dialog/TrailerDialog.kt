/*
 * Plays one YouTube video, given by its id, in a full-screen dialog with the player's controls
 * hidden. The player view is initialized by hand with a listener. When the player is ready it
 * loads the video from the start, when playback ends the dialog closes, and a player error shows a
 * toast. The player is released when the view lifecycle reaches ON_DESTROY, and onDismissCallback
 * runs in onDestroy.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.binding.PlayerBinding2
import by.kirich1409.viewbindingdelegate.viewBinding
import com.welbera.androidiptv.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions

class TrailerDialog(
    private val videoId: String = "",
    private val onDismissCallback: () -> Unit = {}
) : FullScreenDialog() {

    private val binding: PlayerBinding2 by viewBinding(PlayerBinding2::bind)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.trailer_popup, container, false)
    }

    override fun onDestroy() {
        // Runs on every destroy, whether the dialog closed after playback ended or was dismissed
        // some other way, and it runs before the superclass teardown.
        onDismissCallback()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            // Automatic setup is turned off so that the explicit initialize call below, with its
            // custom options, is the one that sets up the player.
            playerView.enableAutomaticInitialization = false
            // Released with the view: as a lifecycle observer the player would pause on stop and
            // not play on, with no controls to start it again.
            viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) playerView.release()
            })

            // The second argument, true, lets the player handle network events. controls(0) hides
            // the player's own controls, so the dialog's only ways out are ENDED or a dismiss.
            playerView.initialize(object : AbstractYouTubePlayerListener() {
                override fun onReady(youTubePlayer: YouTubePlayer) {
                    // Starts at 0 seconds; an empty videoId is passed on unchanged.
                    youTubePlayer.loadVideo(videoId, 0f)
                }

                override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
                    if (state == PlayerConstants.PlayerState.ENDED) dismiss()
                }

                override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
                    Toast.makeText(requireContext(), "There is an error playing this video", Toast.LENGTH_SHORT).show()
                }
            }, true, IFramePlayerOptions.Builder().controls(0).build())
        }
    }
}

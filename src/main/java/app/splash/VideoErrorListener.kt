/*
 * Handles a splash video playback error by logging it and moving on to the home screen.
 */
package app.splash

import android.media.MediaPlayer
import android.widget.VideoView
import androidx.navigation.fragment.findNavController
import app.state2.logTagged
import com.welbera.androidiptv.R
import com.welbera.androidiptv.splash.SplashFragment

class VideoErrorListener(
    private val videoView: VideoView,
    private val splashFragment: SplashFragment
) : MediaPlayer.OnErrorListener {

    override fun onError(mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean {
        videoView.logTagged("Error Playing Video")
        splashFragment.findNavController().navigate(R.id.action_splashFragment_to_HomeFragment)
        // Returning true marks the error as handled, so MediaPlayer does not also call its
        // completion listener.
        return true
    }
}

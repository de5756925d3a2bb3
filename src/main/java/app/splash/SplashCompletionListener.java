/*
 * Navigates from the splash screen to the guide screen when the splash media finishes playing,
 * using the navigation controller of the fragment it was built with. The finished player itself is
 * not used.
 */
package app.splash;

import android.media.MediaPlayer;

import com.welbera.androidiptv.R;
import com.welbera.androidiptv.splash.SplashFragment;

import kotlin.reflect.KProperty;

import androidx.navigation.fragment.NavHostFragment;

public final class SplashCompletionListener implements MediaPlayer.OnCompletionListener {
    public final SplashFragment fragment;

    public SplashCompletionListener(SplashFragment splashFragment) {
        this.fragment = splashFragment;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        KProperty[] properties = SplashFragment.bindingDelegates;
        // No arguments bundle is passed with the navigation.
        NavHostFragment.findNavController(this.fragment).navigate(R.id.action_splashFragment_to_guideFragment, null);
    }
}

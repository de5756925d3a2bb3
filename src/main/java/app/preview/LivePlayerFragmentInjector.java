/*
 * Injection entry point that the fragment's component is cast to in onAttach.
 */
package app.preview;

import com.welbera.androidiptv.main.preview.LivePlayerFragment;

public interface LivePlayerFragmentInjector {

    void inject(LivePlayerFragment livePlayerFragment);
}

/*
 * Component contract that the base fragment casts to in order to inject a LocalPlayerFragment.
 */
package app.ui.player;

import com.welbera.androidiptv.player.local.LocalPlayerFragment;

public interface LocalPlayerFragmentInjector {
    void injectFragment(final LocalPlayerFragment p0);
}

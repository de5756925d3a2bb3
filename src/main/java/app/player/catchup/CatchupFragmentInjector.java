/*
 * Single-method contract that the component uses to inject a CatchupPlayerFragment.
 */
package app.player.catchup;

import com.welbera.androidiptv.player.catchup.CatchupPlayerFragment;

public interface CatchupFragmentInjector {
    void inject(CatchupPlayerFragment catchupPlayerFragment);
}

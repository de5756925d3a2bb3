/*
 * Member-injection entry point that the fragment's generated component is cast to in
 * BaseHiltFragment.
 */
package app.player.controller;

import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment;

public interface FragmentInjector {
    void inject(LiveControllerFragment fragment);
}

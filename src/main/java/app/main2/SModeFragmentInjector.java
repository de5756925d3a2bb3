/*
 * Entry point the S-mode mobile fragment base calls to inject it.
 */
package app.main2;

import com.welbera.androidiptv.main.MainFragmentMobileSMode;

public interface SModeFragmentInjector {
    void injectSModeFragment(MainFragmentMobileSMode mainFragmentMobileSMode);
}

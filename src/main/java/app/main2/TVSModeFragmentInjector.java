package app.main2;

import com.welbera.androidiptv.main.MainFragmentTVSMode;

/**
 * Injects MainFragmentTVSMode; called once from its onAttach.
 */
public interface TVSModeFragmentInjector {
    void injectTVSModeFragment(MainFragmentTVSMode mainFragmentTVSMode);
}

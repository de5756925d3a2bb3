package app.main2;

import com.welbera.androidiptv.main.MainFragmentMobile;

/**
 * Hilt entry point that injects MainFragmentMobile.
 */
public interface MobileFragmentInjector {
    /**
     * Called once per fragment from its onAttach.
     */
    void injectMobileFragment(MainFragmentMobile mainFragmentMobile);
}

/*
 * Single-method interface; a component implementing it injects MultiscreenFragment's injected
 * fields.
 */
package app.di;

import com.welbera.androidiptv.multiscreen.MultiscreenFragment;

/**
 * Injects MultiscreenFragment.
 */
public interface MultiscreenFragmentInjector {
    void injectMultiscreenFragment(MultiscreenFragment multiscreenFragment);
}

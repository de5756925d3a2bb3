/*
 * Single-method interface; a component implementing it injects RadioFragment's fields.
 */
package app.di;

import com.welbera.androidiptv.main.radio.RadioFragment;

/**
 * Injects RadioFragment.
 */
public interface RadioFragmentInjector {
    void injectRadioFragment(RadioFragment radioFragment);
}

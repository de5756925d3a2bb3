/*
 * Single-method interface; a component implementing it injects ThemesFragment's fields.
 */
package app.di;

import com.welbera.androidiptv.main.themes.ThemesFragment;

/**
 * Injects ThemesFragment.
 */
public interface ThemesFragmentInjector {
    void injectThemesFragment(ThemesFragment themesFragment);
}

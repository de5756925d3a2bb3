/*
 * Single-method interface; a component implementing it injects AppsFragment's fields.
 */
package app.di;

import com.welbera.androidiptv.main.apps.AppsFragment;

/**
 * Injects AppsFragment.
 */
public interface AppsFragmentInjector {
    void injectAppsFragment(AppsFragment appsFragment);
}

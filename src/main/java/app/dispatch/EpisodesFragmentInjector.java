/*
 * Injection entry point that a dependency component implements to populate an EpisodesFragment.
 */
package app.dispatch;

import com.welbera.androidiptv.main.series.episodes.EpisodesFragment;

public interface EpisodesFragmentInjector {
    void injectEpisodesFragment(EpisodesFragment episodesFragment);
}

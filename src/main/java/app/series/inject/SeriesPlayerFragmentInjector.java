/*
 * Injects dependencies into a SeriesPlayerFragment; HiltSeriesPlayerFragment calls it on first
 * attach.
 */
package app.series.inject;

import com.welbera.androidiptv.player.series.SeriesPlayerFragment;

public interface SeriesPlayerFragmentInjector {
    void injectFragment(SeriesPlayerFragment fragment);
}

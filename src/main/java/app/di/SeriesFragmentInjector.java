/*
 * DispatchFragment casts its generated component to this, calling it on first attach.
 */
package app.di;

import com.welbera.androidiptv.main.series.SeriesFragment;

/**
 * Injects SeriesFragment.
 */
public interface SeriesFragmentInjector {
    void injectSeriesFragment(SeriesFragment seriesFragment);
}

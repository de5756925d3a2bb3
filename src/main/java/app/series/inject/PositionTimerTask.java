/*
 * Runs on a Timer thread and hands the series player update to the UI thread by posting a kind 0
 * DeferredUpdateRunnable on the fragment's view.
 */
package app.series.inject;

import android.view.View;

import com.welbera.androidiptv.player.series.SeriesPlayerFragment;

import java.util.TimerTask;

public final class PositionTimerTask extends TimerTask {
    public final SeriesPlayerFragment fragment;

    public PositionTimerTask(SeriesPlayerFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        View view = this.fragment.getView();
        // A fragment without a view gets no update for this tick.
        if (view != null) {
            view.post(new DeferredUpdateRunnable(0,fragment));
        }
    }
}

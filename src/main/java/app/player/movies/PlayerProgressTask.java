/*
 * Timer task that moves each tick onto the fragment view's thread by posting a
 * ProgressSaveRunnable to that view.
 */
package app.player.movies;

import android.view.View;

import com.welbera.androidiptv.player.movies.MoviePlayerFragment;

import java.util.TimerTask;

public final class PlayerProgressTask extends TimerTask {
    public final MoviePlayerFragment fragment;

    public PlayerProgressTask(MoviePlayerFragment moviePlayerFragment) {
        this.fragment = moviePlayerFragment;
    }

    @Override
    public final void run() {
        final MoviePlayerFragment moviePlayerFragment = this.fragment;
        View view = moviePlayerFragment.getView();
        // Without a view the tick is dropped, so the player is never touched from the timer
        // thread.
        if (view != null) {
            view.post(new ProgressSaveRunnable(moviePlayerFragment));
        }
    }
}

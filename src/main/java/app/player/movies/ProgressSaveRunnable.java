/*
 * Saves the movie's playback position through the fragment's view model, but only while the player
 * is playing.
 */
package app.player.movies;

import com.welbera.androidiptv.player.movies.MoviePlayerFragment;

import java.util.concurrent.TimeUnit;

public final class ProgressSaveRunnable implements Runnable {
    public final MoviePlayerFragment fragment;

    public ProgressSaveRunnable(MoviePlayerFragment moviePlayerFragment) {
        this.fragment = moviePlayerFragment;
    }

    @Override
    public final void run() {
        int i = MoviePlayerFragment.FLAGS;
        MoviePlayerFragment moviePlayerFragment = this.fragment;
        if (moviePlayerFragment.getPlayer().isPlaying()) {
            // Status is "watching" while more than two minutes (120000 ms) remain, else "watched";
            // e.g. duration 5400000 and position 5300000 leave 100000 ms, so it is saved as
            // watched.
            moviePlayerFragment.getViewModel().saveProgress(moviePlayerFragment.getPlayer().getPosition(), moviePlayerFragment.getPlayer().getDuration() - moviePlayerFragment.getPlayer().getPosition() > TimeUnit.MINUTES.toMillis(2L) ? "watching" : "watched");
        }
    }
}

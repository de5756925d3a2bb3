/*
 * Injection entry point that BaseMoviePlayerFragment casts its generated component to on first
 * attach.
 */
package app.player.movies;

import com.welbera.androidiptv.player.movies.MoviePlayerFragment;

public interface MoviePlayerInjector {
    void inject(MoviePlayerFragment moviePlayerFragment);
}

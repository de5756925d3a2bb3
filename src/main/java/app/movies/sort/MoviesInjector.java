/*
 * Declares the one injection entry point that HiltFragmentBase calls for MoviesFragment.
 */
package app.movies.sort;

import com.welbera.androidiptv.main.movies.MoviesFragment;

public interface MoviesInjector {
    void injectMoviesFragment(MoviesFragment moviesFragment);
}

/*
 * Injects dependencies into a FavoritesFragment; HiltFavoritesFragment calls it on first attach.
 */
package app.favorites.inject;

import com.welbera.androidiptv.main.favorites.FavoritesFragment;

public interface FavoritesFragmentInjector {
    void injectFragment(FavoritesFragment fragment);
}

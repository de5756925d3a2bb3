package app.favorites.inject

import com.welbera.androidiptv.main.favorites.FavoritesFragment
import com.welbera.androidiptv.main.favorites.focusedFavorite
import com.welbera.dataprovider.models.FavoriteWithData

/**
 * The favourites grid's item callbacks for [fragment]; [kind] 1 is the drag listener, 0 the
 * favourite listener. A long click starts the grid's drag (the item touch helper's long press),
 * so neither needs more; the focused favourite is remembered for the screen.
 */
class FavoriteCallback(val fragment: FavoritesFragment, val kind: Int) {

    fun onFavoriteLongClick(item: FavoriteWithData) {
        fragment.focusedFavorite = item
    }

    fun onFavoriteFocused(item: FavoriteWithData) {
        fragment.focusedFavorite = item
    }
}

package app.ui.listeners2;

/** The favourites grid adapter by the name the long-click listener and the module hub use. */
public class FavoritesAdapter extends favorites.FavoritesAdapter {
}

package app.favorites.adapter

/** The favourites grid adapter by the name the fragment imports. */
typealias FavoritesAdapter = favorites.FavoritesAdapter

package app.navigation.categories

/** The category column's list adapter: menu entries (categories are menu entries). */
typealias Adapter = app.menu.MenuAdapter

package adapters

/** The menu list adapter under the package the navigation screens import it from. */
typealias MenuAdapter = app.menu.MenuAdapter

/** The navigation columns' adapter: a menu list. */
typealias NavigationAdapter = app.menu.MenuAdapter

package app.update

/** The content screens' menu list, the menu adapter of app.menu. */
typealias MenuAdapter = app.menu.MenuAdapter

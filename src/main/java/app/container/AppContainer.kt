package app.container

/** The left menu's list adapter, as the menu screen hands it out. */
typealias AppContainer = app.menu.MenuAdapter

package menu

/** An entry of an options menu: id, title and its sub-entries. */
typealias MenuOption = app.settings.ContextMenu

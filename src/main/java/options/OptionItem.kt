package options

import app.settings.ContextMenu

/** An entry of an options menu: a context menu item. */
typealias OptionItem = ContextMenu

/** An options entry with the id [id], the text [title] and what a click on it runs. */
fun OptionItem(id: Int, title: String, onClick: (ContextMenu) -> Unit): OptionItem =
    ContextMenu(id, title, clickAction = onClick)

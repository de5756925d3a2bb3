package app.main3

import app.settings.MenuItem

/** A menu entry built by the names the left menu gives its fields. */
fun MenuItem(id: Int, title: String, drawableId: Int): MenuItem =
    MenuItem(menuId = id, menuTitle = title, menuIcon = drawableId)

package app.update

/** The rows' adapters' item: a titled row of items. */
typealias MenuItem = app.settings.Row

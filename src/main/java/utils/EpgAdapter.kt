package utils

/** The adapter of a guide row's items. */
typealias EpgAdapter = app.ui.list.EpgItemAdapter

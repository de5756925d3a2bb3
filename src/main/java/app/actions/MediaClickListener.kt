package app.actions

/** A home row item's click: the row-item click listener with kind 1 (a HomeAdapter's item). */
typealias MediaClickListener = app.sports.rows.RowItemClickListener

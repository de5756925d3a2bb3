package app.dialog

/** The menu a guide programme opens: the app's context menu dialog. */
typealias MenuBottomSheet = ContextMenuDialog

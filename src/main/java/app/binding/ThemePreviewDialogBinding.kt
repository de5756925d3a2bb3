package app.binding

/** The theme preview dialog's binding: the pager screen's. */
typealias ThemePreviewDialogBinding = PagerScreenBinding

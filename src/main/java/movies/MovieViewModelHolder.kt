package movies

/** The view model a grid screen (the theme store) shows, under the name its base gives it. */
typealias MovieViewModelHolder = app.update.BaseViewModel

package app.main2

/** The main screen's shared view model, by the name the recordings screen's provider gives it. */
typealias TimelineViewModel = app.mainscreen.MainViewModel

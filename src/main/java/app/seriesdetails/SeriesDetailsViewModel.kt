package app.seriesdetails

/** The series screen's view model under the name the view-model map builds it by. */
typealias SeriesDetailsViewModel = app.ui.dispatch.SeriesSortState

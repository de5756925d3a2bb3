package adapters

/** The movies grid's adapter under the package the movies screen imports it from. */
typealias MoviesAdapter = app.ui.movies.MoviesAdapter

package seriesinfo

/** The series' navigation pane in the S mode (its seasons), under the name the details screens use. */
typealias SeriesInfoFragment = app.hilt.fragment.SeasonsNavigationFragment

package navigation

/** The left menu, under the name its focus handler (SelectionHandler) gives it. */
typealias MainNavigationFragment = app.main3.MainFragment

package main2

/** Which way the live player shows (preview / full screen), by the name the search screen uses. */
typealias FragmentMode = app.main2.PlayerMode

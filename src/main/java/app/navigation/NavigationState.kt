package app.navigation

/** The main screen's panes to show, under the name the TV main screen uses. */
typealias NavigationState = navigation.NavigationEvent

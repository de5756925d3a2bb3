package app.base

/** The home screen's base as the home screen names it: its Hilt base, over app.home.HomeScreenBase. */
typealias FragmentBase = ui.home.HiltHomeFragmentBase

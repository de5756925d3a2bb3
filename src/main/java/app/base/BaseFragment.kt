package app.base

/** The app's screen base under the name the main screen imports. */
typealias BaseFragment = base.BaseFragment

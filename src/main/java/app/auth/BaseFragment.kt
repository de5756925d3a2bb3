package app.auth

/**
 * The auth screen's base: the fragment base that takes its view models from the fragment
 * component, as the login screen's.
 */
typealias BaseFragment = app.login.actions.BaseLoginFragment

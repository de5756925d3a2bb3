package base

import fragment.FragmentBase

/**
 * The base of the app's screens: the hooks the hosting screen calls on the fragment it shows, for
 * the remote's keys, the back key and leaving full screen. Each does nothing unless overridden.
 */
abstract class BaseFragment : FragmentBase() {

    /** A remote-control action (the OK / info key) reached this screen. */
    open fun onRemoteAction() {}

    /** The back key reached this screen. */
    open fun onBackPressed() {}

    /** Leaves full screen if the screen is showing it. */
    open fun exitFullscreenIfNeeded() {}
}

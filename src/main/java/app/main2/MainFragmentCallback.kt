package app.main2

import app.coroutines.isDescendantOf

class MainFragmentCallback(
    private val owner: MainFragmentSMode,
    private val mode: Int
): (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // Mode 0 handles back presses; any other mode treats the value as an expand flag.
        when (mode) {
            0 -> {
                val mainViewModel = owner.mainViewModel
                when {
                    // Each back press does one step only: hide the overlay, let the player consume
                    // it, move focus back, pop a child fragment, or finally ask to exit.
                    mainViewModel.overlayVisible.value == true ->
                        mainViewModel.overlayVisible.value = false
                    !owner.playerViewModel.handleBackPressed() -> {
                        val binding = owner.binding4
                        val focusedView = owner.requireView().findFocus()
                        // A screen opened in the dashboard above the sidebar pick's is left first; the
                        // focus goes to the menu only from the pick's screen, and on to the exit where
                        // the menu takes none (a phone's touch mode).
                        val dashboard = owner.dashboard
                        if (!isDescendantOf(focusedView, binding.focusable) && dashboard?.previousBackStackEntry == null &&
                            binding.focusable.requestFocus()) {
                            // The focus went to the menu: that was this press.
                        } else {
                            if (dashboard?.previousBackStackEntry != null){
                                // The pending action is cleared before popping so it does not run
                                // against the fragment being removed.
                                owner.mainViewModel.pendingAction.set(null)
                                dashboard.popBackStack()
                            } else {
                                owner.showExitDialog()
                            }
                        }
                    }
                }
            }
            else -> {
                // A null or non-Boolean-true value collapses the layout.
                if ((value as Boolean?) == true) {
                    owner.expandContentLayout()
                } else {
                    owner.collapseLayout(true)
                }
            }
        }
    }
}

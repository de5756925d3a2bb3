package controller

import app.player.controller.LiveControllerViewModel

/** Shows the live player's controls when they are hidden and hides them when they show. */
fun toggleControls(viewModel: LiveControllerViewModel) {
    if (viewModel.state.value.isControlsVisible) {
        viewModel.hideControls()
    } else {
        viewModel.showControls()
    }
}

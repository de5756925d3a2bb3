package com.welbera.androidiptv.main.radio

import app.mainscreen.MainViewModel

/** The content is hidden while the side bar is open, and shown when it closes. */
internal fun MainViewModel.setContentVisible(visible: Boolean) {
    sidebarVisible.value = !visible
}

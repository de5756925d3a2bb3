package com.welbera.androidiptv.main.recording

import app.main2.MainFragmentSMode

// The main screen fragment's calls as the recordings screen makes them.

/** Hides the side menu so the recordings list fills the screen (tablets). */
internal fun MainFragmentSMode.hideMenu() = hideSidebar()

/** Shows the content in place of the side bar (phones), as the other screens toggle it. */
internal fun MainFragmentSMode.showContent(requestFocus: Boolean) = toggleSidebar(requestFocus)

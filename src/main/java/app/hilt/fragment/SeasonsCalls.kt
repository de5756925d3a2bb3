package app.hilt.fragment

import app.mainscreen.MainViewModel

/** What the dashboard's columns pick; the seasons column sends the series and season picked. */
internal val MainViewModel.selections get() = menuChannel

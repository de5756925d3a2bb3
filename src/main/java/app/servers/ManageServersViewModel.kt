package app.servers

/** The sections list's view model (settings and saved state) under the name the view-model map builds it by. */
typealias ManageServersViewModel = app.main3.SectionsViewModel

package dashboard

/** The single-profile screen's menu pane: the left menu. */
typealias MainFragment2 = app.main3.MainFragment

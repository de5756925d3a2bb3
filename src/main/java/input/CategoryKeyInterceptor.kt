package input

/** The keys the guide's category column sees before it moves focus. */
typealias CategoryKeyInterceptor = app.work2.GuideKeyHandler

package guide

/** The guide's category column animation: the set gets the details' visibility, then focus follows. */
typealias CategoryAnimationStart = app.guide.DetailsVisibilityAction
typealias CategoryAnimationEnd = app.guide.FocusRequester

/** Run once the guide's rows are loaded: back to the last played channel's row. */
typealias EpgLoadCallback = app.guide.EpgScrollAction

/** A choice in a programme's menu. */
typealias MenuActionHandler = app.guide.GuideMenuHandler

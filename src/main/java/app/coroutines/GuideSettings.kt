package app.coroutines

/** The app shows only live TV: the guide opens the main menu itself (left past the grid, Back). */
fun AppSettings.isLiveOnly(): Boolean = store.get("live_only").get<Boolean>() ?: false

/** The guide's category column lists the hidden categories too. */
fun AppSettings.showHiddenCategories(): Boolean = store.get("show_hidden_categories").get<Boolean>() ?: false

/** Phones show the main menu as a sidebar. */
fun AppSettings.isSidebarEnabled(): Boolean = store.get("sidebar_enabled").get<Boolean>() ?: false

package app.items

/** An entry of the app's lists that the lists' diff callback tells apart by its id. */
interface ListItem {
    val id: Int
}

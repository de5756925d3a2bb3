package navigation

/** A row of a column that is not a leanback list was picked: the column handles the position. */
class ItemClickDispatcher(private val fragment: NavigationFragment) : (Int, Any) -> Any {
    override fun invoke(position: Int, item: Any): Any {
        fragment.onItemSelected(position)
        return Unit
    }
}

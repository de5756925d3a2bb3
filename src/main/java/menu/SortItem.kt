package menu

import com.welbera.dataprovider.models.Menu

/** A sort order offered in a details menu; icon -1 for none. */
data class SortItem(override val id: Int, override val title: String, override val icon: Int) : Menu

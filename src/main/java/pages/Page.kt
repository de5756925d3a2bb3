package pages

import androidx.paging.PagingSource

/** A view model whose list a screen pages through. */
interface Page {
    val pagingSource: PagingSource<Int, *>
}

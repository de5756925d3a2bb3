package app.paging

import androidx.paging.PagingDataAdapter

/** The paged list adapter under the name the home rows import. */
typealias PagedAdapter<T, VH> = PagingDataAdapter<T, VH>

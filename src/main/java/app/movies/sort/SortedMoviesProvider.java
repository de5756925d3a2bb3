/*
 * Defers a paged movie query: invoking it asks the owning MovieSortViewModel's repository for the
 * stored page and sort order.
 */
package app.movies.sort;

import com.welbera.dataprovider.models.SortOrder2;

import kotlin.jvm.functions.Function0;

public final class SortedMoviesProvider implements Function0 {

    public final MovieSortViewModel owner;
    public final int page;
    public final SortOrder2 sortOrder;

    public SortedMoviesProvider(MovieSortViewModel movieSortViewModel, int page, SortOrder2 sortOrder) {
        this.owner = movieSortViewModel;
        this.page = page;
        this.sortOrder = sortOrder;
    }

    @Override
    public final Object invoke() {
        // Each call queries again; nothing is cached between invocations.
        return this.owner.repository.getMoviesPaged(this.page, this.sortOrder);
    }
}

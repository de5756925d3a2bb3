package app.dataprovider.dao;

import org.jetbrains.annotations.NotNull;

/**
 * Search queries, each returning a paging source for the given text.
 */
public abstract class SearchDao {
    @NotNull
    public abstract ChannelSearchPagingSource searchChannels(@NotNull String query);

    @NotNull
    public abstract SeriesSearchPagingSource searchSeries(@NotNull String query);

    @NotNull
    public abstract MovieSearchPagingSource searchMovies(@NotNull String query);

    @NotNull
    public abstract SearchResultRowMapper searchAll(@NotNull String query);
}

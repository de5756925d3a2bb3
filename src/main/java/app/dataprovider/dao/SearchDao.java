/*
 * Declares four searches driven by a query string. searchSeries returns a SearchResultRowMapper, a
 * paging source that loads the matching rows page by page.
 */
package app.dataprovider.dao;

import org.jetbrains.annotations.NotNull;

public abstract class SearchDao {
    @NotNull
    public abstract MultiResultMapper searchChannels(@NotNull String query);

    @NotNull
    public abstract SearchResultRowMapper searchSeries(@NotNull String query);

    @NotNull
    public abstract ChannelSearchMapper searchMovies(@NotNull String query);

    @NotNull
    public abstract MovieRowConverter searchAll(@NotNull String query);
}

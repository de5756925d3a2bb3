/*
 * Pairs the movie status DAO with the series status DAO in two final fields, primary and
 * secondary, with no behaviour beyond holding them.
 */
package app.repository;

import app.dataprovider.dao.MovieStatusDao;
import app.dataprovider.dao.SeriesStatusDao;

import org.jetbrains.annotations.NotNull;

public final class SourcePair {
    @NotNull
    public final MovieStatusDao primary;
    @NotNull
    public final SeriesStatusDao secondary;

    public SourcePair(@NotNull MovieStatusDao primary, @NotNull SeriesStatusDao secondary) {
        super();
        this.primary = primary;
        this.secondary = secondary;
    }
}

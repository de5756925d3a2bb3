/*
 * Holds the favourite DAO that the favourites suspend block reads from.
 */
package app.repository;

import app.dataprovider.dao.FavoriteDao;

import org.jetbrains.annotations.NotNull;

public final class FavoriteRepository {
    @NotNull
    public final FavoriteDao dao;

    public FavoriteRepository(@NotNull FavoriteDao dao) {
        super();
        this.dao = dao;
    }
}

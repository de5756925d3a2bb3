/*
 * Adds a blocking lookup of the one CatchupUpdated row kept for a channel to the inherited
 * inserts.
 */
package app.dataprovider.dao;

import com.welbera.dataprovider.models.CatchupUpdated;

import org.jetbrains.annotations.Nullable;

public abstract class CatchupUpdatedDao extends BaseDao<CatchupUpdated> {
    @Nullable
    public abstract CatchupUpdated getByChannel(final int channelId);
}

package app.repository;

import kotlin.jvm.functions.Function0;

public final class StreamListLoader
implements Function0 {
    public final int categoryId;
    public final boolean filterAdult;
    public final ChannelRepository streamSource;

    public StreamListLoader(int categoryId, ChannelRepository streamSource, boolean filterAdult) {
        this.categoryId = categoryId;
        this.streamSource = streamSource;
        this.filterAdult = filterAdult;
    }

    @Override
    public final Object invoke() {
        int id = this.categoryId;
        // A positive id filters by category and by filterAdult (the radio flag), -1 gives every
        // channel, and 0 or any other negative id gives the favourites.
        Object list = id > 0 ? this.streamSource.getDao().queryChannels(id, this.filterAdult) : (id == -1 ? this.streamSource.getDao().getMultiResultMapper() : this.streamSource.getDao().getChannelResultMapper());
        return list;
    }
}

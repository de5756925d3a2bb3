package app.repository;

import kotlin.jvm.functions.Function0;

public final class StreamListLoader
implements Function0 {
    public final int categoryId;
    public final boolean showAdult;
    public final ChannelRepository streamSource;

    public StreamListLoader(int categoryId, ChannelRepository streamSource, boolean showAdult) {
        this.categoryId = categoryId;
        this.streamSource = streamSource;
        this.showAdult = showAdult;
    }

    @Override
    public final Object invoke() {
        int id = this.categoryId;
        // A positive id gives the category's TV channels (a locked category's only with showAdult),
        // -1 gives every channel, and 0 or any other negative id gives the favourites.
        Object list = id > 0 ? this.streamSource.getDao().queryChannels(id, this.showAdult) : (id == -1 ? this.streamSource.getDao().getMultiResultMapper() : this.streamSource.getDao().getChannelResultMapper());
        return list;
    }
}

package app.repository;

import kotlin.jvm.functions.Function0;

public final class StreamListLoader
implements Function0 {
    public final int categoryId;
    public final boolean filterAdult;
    public final StreamSource streamSource;

    public StreamListLoader(int categoryId, StreamSource streamSource, boolean filterAdult) {
        this.categoryId = categoryId;
        this.streamSource = streamSource;
        this.filterAdult = filterAdult;
    }

    @Override
    public final Object invoke() {
        int id = this.categoryId;
        // A positive id filters by category and honours filterAdult, -1 gives the default list,
        // and 0 or any other negative id gives the full list.
        Object list = id > 0 ? this.streamSource.stream.getByCategory(id, this.filterAdult) : (id == -1 ? this.streamSource.stream.getDefaultList() : this.streamSource.stream.getFullList());
        return list;
    }
}

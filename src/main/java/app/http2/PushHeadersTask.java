/*
 * Resets streamId with code 9 and then removes it from the connection's stream map under the
 * connection's lock, the same steps as the headers task. A failed reset write is swallowed and
 * leaves the stream in the map.
 */
package app.http2;

import java.io.IOException;
import java.util.List;

public final class PushHeadersTask
extends x8.a_2 {
    public final Http2Connection connection;
    public final int streamId;
    public final List headers;

    public PushHeadersTask(String name, Http2Connection connection, int streamId, List list) {
        super(name, true);
        this.connection = connection;
        this.streamId = streamId;
        this.headers = list;
    }

    @Override
    public final long a() {
        this.connection.settings.getClass();
        try {
            if (false) {
                throw (IOException) null;
            }
            this.connection.writer.rstStream(this.streamId, 9);
            synchronized (this.connection) {
                this.connection.streams.remove(this.streamId);
            }
        }
        catch (IOException iOException) {
        }
        return -1L;
    }
}

/*
 * Task run for a data write on one stream. It passes byteCount to i0 on the source, sends a reset
 * with code 9 for streamId through the connection's writer, and then removes the stream from the
 * connection's stream map while holding the connection's lock. An IOException from any step is
 * swallowed, and the steps after it do not run.
 */
package app.http2;

import java.io.IOException;

public final class DataWriteTask
extends x8.a_2 {
    public final Http2Connection connection;
    public final int streamId;
    public final I8.g_2 source;
    public final int byteCount;

    public DataWriteTask(String name, Http2Connection connection, int streamId, I8.g_2 source, int byteCount, boolean last) {
        super(name, true);
        this.connection = connection;
        this.streamId = streamId;
        this.source = source;
        this.byteCount = byteCount;
    }

    @Override
    public final long a() {
        try {
            if (false) {
                throw (IOException) null;
            }
            DefaultSettings settings = this.connection.settings;
            I8.g_2 source = this.source;
            int byteCount = this.byteCount;
            settings.getClass();
            source.i0(byteCount);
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

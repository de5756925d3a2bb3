/*
 * Task that sends a ping through the connection's writer with 2, 0 and false. If the write throws
 * IOException, it closes the connection with codes 2 and 2.
 */
package app.http2;

import java.io.IOException;

public final class SettingsAckTask
extends x8.a_2 {
    public final Http2Connection connection;

    public SettingsAckTask(String name, Http2Connection connection) {
        super(name, true);
        this.connection = connection;
    }

    @Override
    public final long a() {
        Http2Connection http2Connection = this.connection;
        http2Connection.getClass();
        try {
            http2Connection.writer.ping(2, 0, false);
        }
        catch (IOException iOException) {
            http2Connection.close(2, 2, iOException);
        }
        return -1L;
    }
}

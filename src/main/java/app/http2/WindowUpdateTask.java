/*
 * Task that sends a ping through the connection's writer with payload1, payload2 and true. If that
 * write throws IOException, it closes the connection with codes 2 and 2 and the cause.
 */
package app.http2;

import java.io.IOException;

public final class WindowUpdateTask
extends x8.a_2 {
    public final Http2Connection connection;
    public final int payload1;
    public final int payload2;

    public WindowUpdateTask(String name, Http2Connection connection, int payload1, int payload2) {
        super(name, true);
        this.connection = connection;
        this.payload1 = payload1;
        this.payload2 = payload2;
    }

    @Override
    public final long a() {
        int reply1 = this.payload1;
        int ack = this.payload2;
        Http2Connection connection = this.connection;
        connection.getClass();
        try {
            connection.writer.ping(reply1, ack, true);
        }
        catch (IOException iOException) {
            connection.close(2, 2, iOException);
        }
        return -1L;
    }
}

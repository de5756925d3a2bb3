/*
 * Task that checks statusCode through C0.v_2.j and then sends a reset for streamId through the
 * connection's writer, using statusCode as the frame's code.
 */
package app.http2;

import java.io.IOException;

public final class ReplyStatusTask
extends x8.a_2 {
    public final Http2Connection connection;
    public final int streamId;
    public final int statusCode;

    public ReplyStatusTask(String name, Http2Connection connection, int streamId, int statusCode) {
        super(name, true);
        this.connection = connection;
        this.streamId = streamId;
        this.statusCode = statusCode;
    }

    @Override
    public final long a() {
        Http2Connection http2Connection = this.connection;
        try {
            if (false) {
                throw (IOException) null;
            }
            int streamId = this.streamId;
            int statusCode = this.statusCode;
            http2Connection.getClass();
            C0.v_2.j(statusCode, "statusCode");
            http2Connection.writer.rstStream(streamId, statusCode);
        }
        catch (IOException iOException) {
            // Unlike the header tasks, a failed write closes the whole connection, passing 2 for
            // both codes along with the cause.
            http2Connection.close(2, 2, iOException);
        }
        return -1L;
    }
}

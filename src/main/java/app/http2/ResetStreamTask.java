/*
 * Task that checks errorCode through C0.v_2.j and then removes streamId from the connection's
 * stream map while holding the connection's lock. It writes no frame, so it has no IOException
 * handling.
 */
package app.http2;

import n6.D_2;

public final class ResetStreamTask
extends x8.a_2 {
    public final Http2Connection connection;
    public final int streamId;
    public final int errorCode;

    public ResetStreamTask(String name, Http2Connection connection, int streamId, int errorCode) {
        super(name, true);
        this.connection = connection;
        this.streamId = streamId;
        this.errorCode = errorCode;
    }

    @Override
    public final long a() {
        DefaultSettings defaultSettings = this.connection.settings;
        int errorCode = this.errorCode;
        defaultSettings.getClass();
        C0.v_2.j(errorCode, "errorCode");
        synchronized (this.connection) {
            this.connection.streams.remove(this.streamId);
            D_2 unit = D_2.a;
        }
        return -1L;
    }
}

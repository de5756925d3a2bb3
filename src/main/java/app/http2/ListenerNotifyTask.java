/*
 * Task that hands the writer to the connection's listener. If the listener throws IOException, the
 * failure is logged with the connection's peer name, passing 4 and the exception. The writer then
 * sends goAway with code 2 and that exception. The task ends normally either way.
 */
package app.http2;

import java.io.IOException;

public final class ListenerNotifyTask
extends x8.a_2 {
    public final Http2Connection connection;
    public final Http2Writer writer;

    public ListenerNotifyTask(String name, Http2Connection connection, Http2Writer http2Writer) {
        super(name, true);
        this.connection = connection;
        this.writer = http2Writer;
    }

    @Override
    public final long a() {
        try {
            if (false) {
                throw (IOException) null;
            }
            this.connection.listener.handle(this.writer);
        }
        catch (IOException e) {
            D8.i_2 platform = D8.i_2.a;
            D8.i_2 logger = D8.i_2.a;
            String message = "Http2Connection.Listener failure for " + this.connection.peerName;
            logger.getClass();
            D8.i_2.i(message, 4, e);
            try {
                if (false) {
                    throw (IOException) null;
                }
                // A failure while sending goAway is ignored, so nothing escapes from a().
                this.writer.goAway(2, e);
            }
            catch (IOException ignored) {
            }
        }
        return -1L;
    }
}

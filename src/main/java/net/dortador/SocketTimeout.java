/*
 * Timeout tied to one socket. When it fires, timedOut closes the socket; it logs any Exception,
 * and for an AssertionError it logs only the ones the socket error check accepts and rethrows the
 * rest. newTimeoutException builds the SocketTimeoutException reported for an expired timeout.
 */
package net.dortador;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SocketTimeout extends AsyncTimeout
{
  @NotNull
  public final Socket socket;

  public SocketTimeout(@NotNull Socket socket)
  {
    super();
    this.socket = socket;
  }

  @Override
  public final void timedOut()
  {
    Socket socket = this.socket;
    try
    {
      socket.close();
    }
    catch(Exception e)
    {
      OkioLog.LOGGER.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
    }
    catch(AssertionError e)
    {
      if(!SocketErrors.isAndroidGetsocknameError(e))
        throw e;
      OkioLog.LOGGER.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
    }
  }

  @NotNull
  public final IOException newTimeoutException(@Nullable IOException cause)
  {
    SocketTimeoutException ioe = new SocketTimeoutException("timeout");
    // The exception is created just above, so its cause is still unset and initCause cannot fail
    // here.
    if(cause != null)
      ioe.initCause(cause);
    return ioe;
  }
}

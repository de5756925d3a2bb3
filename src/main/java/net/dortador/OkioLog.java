/*
 * Shared logger named okio.Okio, used when closing a timed-out socket fails.
 */
package net.dortador;

import java.util.logging.Logger;

public final class OkioLog
{
  public static final Logger LOGGER = Logger.getLogger("okio.Okio");
}

/*
 * Destination that takes a byte count from a Buffer and offers flush, close and a timeout; its
 * flush and close declare no checked exceptions.
 */
package net.dortador;

import java.io.Closeable;
import java.io.Flushable;

import org.jetbrains.annotations.NotNull;

public interface BufferSink extends Closeable, Flushable
{
  void write(@NotNull Buffer source, long byteCount);

  @Override
  void flush();

  @Override
  void close();

  @NotNull
  Timeout timeout();
}

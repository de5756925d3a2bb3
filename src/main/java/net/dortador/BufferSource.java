/*
 * Source that reads into a given Buffer up to a byte count and exposes its timeout.
 */
package net.dortador;

import java.io.Closeable;

import org.jetbrains.annotations.NotNull;

public interface BufferSource extends Closeable
{
  long read(@NotNull Buffer buffer, long byteCount);

  @NotNull
  Timeout timeout();
}

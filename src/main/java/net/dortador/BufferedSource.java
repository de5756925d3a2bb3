/*
 * Source with its own Buffer that is also a ReadableByteChannel, adding byte-count requests,
 * copying into a sink, selection and an InputStream view.
 */
package net.dortador;

import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;

import org.jetbrains.annotations.NotNull;

public interface BufferedSource extends BufferSource, ReadableByteChannel
{
  @NotNull
  Buffer buffer();

  boolean request(long byteCount);

  long readAll(@NotNull BufferedSink bufferedSink);

  int select(@NotNull HiltEntryPoint hiltEntryPoint);

  @NotNull
  InputStream inputStream();
}

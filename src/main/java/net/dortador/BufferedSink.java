/*
 * Sink with its own Buffer that is also a WritableByteChannel; each write method returns the sink,
 * so writes of bytes, strings and numbers can be chained.
 */
package net.dortador;

import java.nio.channels.WritableByteChannel;

import org.jetbrains.annotations.NotNull;

public interface BufferedSink extends BufferSink, WritableByteChannel
{
  @NotNull
  Buffer buffer();

  @NotNull
  BufferedSink writeDecimalLong(long value);

  @NotNull
  BufferedSink write(@NotNull byte[] bytes, int offset, int byteCount);

  @NotNull
  BufferedSink write(@NotNull byte[] bytes);

  @NotNull
  BufferedSink writeByte(int b);

  @NotNull
  BufferedSink writeUtf8(@NotNull String string);

  @NotNull
  BufferedSink writeByteString(@NotNull ByteString byteString);
}

/*
 * Holds the standard Base64 alphabet as UTF-8 bytes; the static block also encodes the URL-safe
 * alphabet but keeps no reference to the result.
 */
package net.dortador;

import org.jetbrains.annotations.NotNull;

public final class Base64Codec
{
  @NotNull
  public static final byte[] ALPHABET_STANDARD = ByteString.Companion
      .encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").data;

  static
  {
    ByteString anon = ByteString.EMPTY;
    ByteString.Companion
        .encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
  }
}

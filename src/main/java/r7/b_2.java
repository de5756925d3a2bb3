/*
 * Reads one length-prefixed message from a byte stream. c decodes a varint size, wraps the input
 * so parsing cannot pass that size, and hands it to a for parsing. It then runs b, which throws
 * when the parsed message's i check is false. Any failure leaves c through sneakyThrow, so checked
 * throwables escape without a throws clause.
 */
package r7;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public abstract class b_2<MessageType extends p_2>
    implements r_2<MessageType> {
  static {
    // Reading the field makes sure the registry class is initialized.
    int registryState = f_2.b;
  }

  /**
   * A null message passes without error. Otherwise a false i() result throws a j_2 carrying the
   * message in its i field.
   */
  public static void b(p_2 message) {
    if (message != null && !message.i()) {
      final Throwable cause = message instanceof a_2
          ? new L2.r_2()
          : new L2.r_2();
      final j_2 exception = new j_2(cause.getMessage());
      exception.i = message;
      throw sneakyThrow(exception);
    }
  }

  public final p_2 c(ByteArrayInputStream input,
      f_2 registry) {
    try {
      int size;
      try {
        final int firstByte = input.read();
        // Reaching end of stream before the first byte means there is no message, so null is
        // returned rather than throwing.
        if (firstByte == -1) {
          return null;
        }
        // Decodes the varint length prefix of the message.
        size = firstByte;
        // A set high bit means more bytes follow, each adding seven bits. For example, bytes 0xAC
        // 0x02 give 0x2C | (0x02 << 7) = 300.
        if ((size & 0x80) != 0) {
          size &= 0x7f;
          int offset = 7;
          varint:
          {
            for (; offset < 32; offset += 7) {
              final int next = input.read();
              if (next == -1) {
                throw j_2.a();
              }
              size |= (next & 0x7f) << offset;
              if ((next & 0x80) == 0) {
                break varint;
              }
            }
            // Bytes beyond 32 bits are read and dropped.
            for (; offset < 64; offset += 7) {
              final int next = input.read();
              if (next == -1) {
                throw j_2.a();
              }
              if ((next & 0x80) == 0) {
                break varint;
              }
            }
            // Only ten bytes that all have the high bit set reach this throw.
            throw new j_2("CodedInputStream encountered a malformed varint.");
          }
        }
      } catch (IOException e) {
        throw new j_2(e.getMessage());
      }

      final a_2.a_3.a_4 limitedInput =
          new a_2.a_3.a_4(input, size);
      final d_2 codedInput = new d_2(limitedInput);
      final p_2 message = (p_2) a(codedInput, registry);
      try {
        codedInput.a(0);
      } catch (Exception e) {
        // Attaches the partly parsed message to a parser error.
        if (e instanceof j_2) {
          ((j_2) e).i = message;
        }
        throw e;
      }
      b(message);
      return message;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

/*
 * Declares a builder base whose d method forwards to the abstract j_3, plus a_4, a stream over a
 * ByteArrayInputStream that stops yielding bytes once a set count has been consumed.
 */
package r7;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;

public abstract class a_2 implements p_2 {

  public abstract static class a_3<BuilderType extends a_3>
      implements p_2.a_2 {

    public abstract BuilderType j_3(d_2 input, f_2 registry)
        throws j_2;

    @Override
    public p_2.a_2 d(
        d_2 input,
        f_2 registry)
        throws j_2 {
      return j_3(input, registry);
    }

    // Lets at most the remaining byte count be read from the wrapped stream.
    public static final class a_4 extends FilterInputStream {
      public int i;

      public a_4(ByteArrayInputStream in, int limit) {
        super(in);
        this.i = limit;
      }

      @Override
      public int available() throws IOException {
        return Math.min(super.available(), i);
      }

      @Override
      public int read() throws IOException {
        // The counter i holds the number of bytes still allowed. At zero or below, every read
        // reports end of stream with -1, even if the underlying array has more.
        if (i <= 0) {
          return -1;
        }
        final int result = super.read();
        if (result >= 0) {
          --i;
        }
        return result;
      }

      @Override
      public int read(final byte[] b, final int off, int len)
          throws IOException {
        if (i <= 0) {
          return -1;
        }
        // Clamping len keeps the read inside the limit: with i at 5 and len 10, at most 5 bytes
        // are read, and i drops by the count actually returned.
        len = Math.min(len, i);
        final int result = super.read(b, off, len);
        if (result >= 0) {
          i -= result;
        }
        return result;
      }

      @Override
      public long skip(final long n) throws IOException {
        final long result = super.skip(Math.min(n, i));
        if (result >= 0) {
          i -= result;
        }
        return result;
      }
    }
  }
}

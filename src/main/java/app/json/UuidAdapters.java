/*
 * Converts UUID values to and from JSON. The reader parses the hyphenated and plain forms by hand,
 * looking each digit up in hexValues, and falls back to UUID.fromString when a character lies
 * outside that table. The writer puts a quoted lowercase hyphenated string straight into the
 * writer's buffer, using the two-digit table hexChars. The static block fills both tables once.
 */
package app.json;

import java.util.UUID;

/** Reader and writer for UUID values. */
public abstract class UuidAdapters {

  /** Parses hyphenated or plain 32-digit hexadecimal UUIDs. */
  public static final JsonReader.ValueReader<UUID> reader = new JsonReader.ValueReader<UUID>() {
    @Override
    public UUID read(JsonReader reader) throws JsonDataException {
      if (reader.peekNull()) {
        return null;
      } else {
        char[] cs = reader.readChars();
        // The code treats this span as one longer than the UUID text: 37 selects the 36-character
        // hyphenated form and 33 selects 32 plain digits.
        final int len = reader.end - reader.start;
        byte[] bs = hexValues;
        long msb = 0, lsb = 0;
        if (len == 37 &&
          cs[8] == '-' && cs[13] == '-' && cs[18] == '-' && cs[23] == '-') { // 8-4-4-4-12
          try {
            for (int k = 0; k < 8; ++k) {
              // Each digit shifts four bits in; for example, "1f" gives (1 << 4) | 15 = 31. A
              // character below '0' or above 'f' indexes outside hexValues, throws
              // ArrayIndexOutOfBoundsException and sends parsing to the fallback.
              msb = msb << 4 | bs[cs[k] - 48];
            }
            // The second and third groups fill the rest of the upper half, so msb holds 16 digits
            // at the end.
            for (int k = 9; k < 13; ++k) {
              msb = msb << 4 | bs[cs[k] - 48];
            }
            for (int k = 14; k < 18; ++k) {
              msb = msb << 4 | bs[cs[k] - 48];
            }
            for (int k = 19; k < 23; ++k) {
              // The fourth and fifth groups supply the 16 digits of the lower half.
              lsb = lsb << 4 | bs[cs[k] - 48];
            }
            for (int k = 24; k < 36; ++k) {
              lsb = lsb << 4 | bs[cs[k] - 48];
            }
            return new UUID(msb, lsb);
          } catch (ArrayIndexOutOfBoundsException e) {
            // Unexpected exception, don't fail here, the code below
            // will attempt a default conversion
          }

          // Reached only after a lookup failure; UUID.fromString then accepts or rejects the 36
          // characters itself.
          return UUID.fromString(new String(cs, 0, 36));
        } else if (len == 33) { // 32
          try {
            for (int k = 0; k < 16; ++k) {
              // The first 16 digits form msb and the last 16 form lsb, with no separators.
              msb = msb << 4 | bs[cs[k] - 48];
            }
            for (int k = 16; k < 32; ++k) {
              lsb = lsb << 4 | bs[cs[k] - 48];
            }
          } catch (ArrayIndexOutOfBoundsException e) {
            // Unexpected exception, don't fail here, fall back
            // to the default conversion
            return UUID.fromString(new String(cs, 0, 32));
          }
          return new UUID(msb, lsb);
        } else {
          // Any other length goes to UUID.fromString over all but the last character of the span.
          return UUID.fromString(new String(cs, 0, len - 1));
        }
      }
    }
  };

  /** Writes a UUID as a quoted, hyphenated hexadecimal string. */
  public static final JsonWriter.ValueWriter<UUID> writer = new JsonWriter.ValueWriter<UUID>() {
    @Override
    public void write(JsonWriter writer, UUID value) {
      if (value == null) {
        writer.writeNull();
      } else {
        long time = value.getMostSignificantBits(), low = value.getLeastSignificantBits();
        int mh = (int) (time >> 32), ml = (int) time, lh = (int) (low >> 32), ll = (int) low;
        // 38 bytes: two quotes, 32 digits and four hyphens.
        byte[] bs = writer.reserve(38);
        int i = writer.pos;
        bs[i] = '"';
        char[] cs = hexChars;
        // Each table entry holds two ASCII digits with the first in the high byte; for example,
        // byte 0xAB gives 'a' then 'b'.
        int c = cs[mh >> 24 & 255]; bs[i + 1] = (byte) (c >> 8); bs[i + 2] = (byte) c;
        c = cs[mh >> 16 & 255]; bs[i + 3] = (byte) (c >> 8); bs[i + 4] = (byte) c;
        c = cs[mh >> 8 & 255]; bs[i + 5] = (byte) (c >> 8); bs[i + 6] = (byte) c;
        c = cs[mh & 255]; bs[i + 7] = (byte) (c >> 8); bs[i + 8] = (byte) c;
        bs[i + 9] = '-'; // len 10
        c = cs[ml >> 24 & 255]; bs[i + 10] = (byte) (c >> 8); bs[i + 11] = (byte) c;
        c = cs[ml >> 16 & 255]; bs[i + 12] = (byte) (c >> 8); bs[i + 13] = (byte) c;
        bs[i + 14] = '-'; // len 15
        c = cs[ml >> 8 & 255]; bs[i + 15] = (byte) (c >> 8); bs[i + 16] = (byte) c;
        c = cs[ml & 255]; bs[i + 17] = (byte) (c >> 8); bs[i + 18] = (byte) c;
        bs[i + 19] = '-'; // len 20
        c = cs[lh >> 24 & 255]; bs[i + 20] = (byte) (c >> 8); bs[i + 21] = (byte) c;
        c = cs[lh >> 16 & 255]; bs[i + 22] = (byte) (c >> 8); bs[i + 23] = (byte) c;
        bs[i + 24] = '-'; // len 25
        c = cs[lh >> 8 & 255]; bs[i + 25] = (byte) (c >> 8); bs[i + 26] = (byte) c;
        c = cs[lh & 255]; bs[i + 27] = (byte) (c >> 8); bs[i + 28] = (byte) c;
        c = cs[ll >> 24 & 255]; bs[i + 29] = (byte) (c >> 8); bs[i + 30] = (byte) c;
        c = cs[ll >> 16 & 255]; bs[i + 31] = (byte) (c >> 8); bs[i + 32] = (byte) c;
        c = cs[ll >> 8 & 255]; bs[i + 33] = (byte) (c >> 8); bs[i + 34] = (byte) c;
        c = cs[ll & 255]; bs[i + 35] = (byte) (c >> 8); bs[i + 36] = (byte) c;
        bs[i + 37] = '"'; // len 38
        // Moves the write position past the reserved bytes so the next value follows.
        writer.pos += 38;
      }
    }
  };

  /** Two lowercase hex digits per byte value, packed as high and low byte of a char. */
  public static final char[] hexChars = new char[256];
  /** Digit value for each character from '0' upwards. */
  public static final byte[] hexValues = new byte[55];

  static {
    int i, j, k, l;
    for (i = 0; i < 256; ++i) {
      // j and k are the high and low nibbles; values under 10 add 48 to reach '0' to '9', and
      // larger ones add 87, so 10 becomes 'a'.
      j = i >> 4 & 15;
      k = i & 15;
      hexChars[i] = (char) ((j < 10 ? j + 48 : j + 87) << 8 | (k < 10 ? k + 48 : k + 87));
    }
    // The index is the character minus 48: digits map to 0 to 9, and both 'a' to 'f' and 'A' to
    // 'F' map to 10 to 15.
    for (i = 48; i <= 57; hexValues[i - 48] = (byte) (i - 48), ++i) {}
    for (i = 97; i <= 102; hexValues[i - 48] = (byte) (i - 87), ++i) {}
    for (i = 65; i <= 70; hexValues[i - 48] = (byte) (i - 55), ++i) {}
  }
}

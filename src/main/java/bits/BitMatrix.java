/*
 * Two-dimensional grid of bits packed row by row into an int array, with rowStride words per row
 * and bit x of a row stored at bit x mod 32 of word x / 32. get reads single cells, while clone,
 * equals, hashCode and toString all work from the same four fields.
 */
package bits;

import java.util.Arrays;

/**
 * No constructor sets the fields, so bits stays null until assigned, and get or clone throw before
 * then.
 */
public final class BitMatrix implements Cloneable {
   public int height;
   public int rowStride;
   public int[] bits;
   public int width;

   public final boolean get(int x, int y) {
      // Example: rowStride 2, x 33 and y 2 read word 2 * 2 + 1 = 5, bit 1.
      return (this.bits[y * this.rowStride + x / 32] >>> (x & 31) & 1) != 0;
   }

   @Override
   public final Object clone() {
      // The array is copied, so changing the clone's bits does not change this matrix.
      int[] bitsCopy = (int[])this.bits.clone();
      BitMatrix copy = new BitMatrix();
      copy.width = this.width;
      copy.height = this.height;
      copy.rowStride = this.rowStride;
      copy.bits = bitsCopy;
      return copy;
   }

   @Override
   public final boolean equals(Object other) {
      if (!(other instanceof BitMatrix)) {
         return false;
      } else {
         BitMatrix matrix = (BitMatrix)other;
         return this.width == matrix.width && this.height == matrix.height && this.rowStride == matrix.rowStride && Arrays.equals(this.bits, matrix.bits);
      }
   }

   @Override
   public final int hashCode() {
      int currentWidth = this.width;
      int currentHeight = this.height;
      int currentStride = this.rowStride;
      int bitsHash = Arrays.hashCode(this.bits);
      return (((currentWidth * 31 + currentWidth) * 31 + currentHeight) * 31 + currentStride) * 31 + bitsHash;
   }

   @Override
   public final String toString() {
      // Each cell prints as "X " when set or two spaces when clear, with a newline after each row.
      StringBuilder builder = new StringBuilder((this.width + 1) * this.height);

      for(int y = 0; y < this.height; ++y) {
         for(int x = 0; x < this.width; ++x) {
            String cell;
            if (this.get(x, y)) {
               cell = "X ";
            } else {
               cell = "  ";
            }

            builder.append(cell);
         }

         builder.append("\n");
      }

      return builder.toString();
   }
}

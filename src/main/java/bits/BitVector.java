/*
 * Growable sequence of bits packed low bit first into an int array, with size counting the bits in
 * use. appendBit and appendBits call ensureCapacity before writing and only ever set bits, relying
 * on words past size being zero. get reads one position, and clone, equals, hashCode and toString
 * cover the whole array and size.
 */
package bits;

import java.util.Arrays;

public final class BitVector implements Cloneable {
   /**
    * Shared zero-length array, so an empty vector allocates nothing until the first append.
    */
   public static final int[] EMPTY_BITS = new int[0];
   public int[] bits;
   public int size = 0;

   public BitVector() {
      this.bits = EMPTY_BITS;
   }

   public final void ensureCapacity(int requiredSize) {
      if (requiredSize > this.bits.length * 32) {
         // Grows with headroom: bits.length 1 (32 bits) and requiredSize 33 give ceil(33 / 0.75) =
         // 44 bits, rounded up to (44 + 31) / 32 = 2 words.
         requiredSize = (int)Math.ceil((double)((float)requiredSize / 0.75F));
         int[] newBits = new int[(requiredSize + 31) / 32];
         int[] oldBits = this.bits;
         System.arraycopy(oldBits, 0, newBits, 0, oldBits.length);
         this.bits = newBits;
      }

   }

   public final void appendBit(boolean bit) {
      this.ensureCapacity(this.size + 1);
      if (bit) {
         int[] words = this.bits;
         int index = this.size;
         // Words added by ensureCapacity start at zero, so only set bits need writing.
         words[index / 32] |= 1 << (index & 31);
      }

      ++this.size;
   }

   public final void appendBits(int value, int numBits) {
      // numBits 0 changes nothing; a value outside 0 to 32 throws before the vector is touched.
      if (numBits >= 0 && numBits <= 32) {
         int position = this.size;
         this.ensureCapacity(position + numBits);
         int bitIndex = numBits - 1;

         // Writes the most significant bit first: value 5 (binary 101) with numBits 3 appends 1,
         // 0, 1.
         for(; bitIndex >= 0; ++position) {
            if ((1 << bitIndex & value) != 0) {
               int wordIndex = position / 32;
               int[] words = this.bits;
               words[wordIndex] |= 1 << (position & 31);
            }

            --bitIndex;
         }

         this.size = position;
      } else {
         throw new IllegalArgumentException("Num bits must be between 0 and 32");
      }
   }

   @Override
   public final Object clone() {
      int[] bitsCopy = (int[])this.bits.clone();
      int currentSize = this.size;
      BitVector copy = new BitVector();
      copy.bits = bitsCopy;
      copy.size = currentSize;
      return copy;
   }

   @Override
   public final boolean equals(Object other) {
      if (!(other instanceof BitVector)) {
         return false;
      } else {
         BitVector vector = (BitVector)other;
         // Arrays.equals compares the full word arrays, so vectors with equal bits but different
         // capacity are not equal.
         return this.size == vector.size && Arrays.equals(this.bits, vector.bits);
      }
   }

   public final boolean get(int index) {
      int[] words = this.bits;
      int wordIndex = index / 32;
      // Does not check index against size; positions past size but within the array read false,
      // and positions beyond the array throw ArrayIndexOutOfBoundsException.
      if ((1 << (index & 31) & words[wordIndex]) != 0) {
         return true;
      } else {
         return false;
      }
   }

   public final int getSizeInBytes() {
      // Rounds up to whole bytes: size 9 gives 2.
      return (this.size + 7) / 8;
   }

   @Override
   public final int hashCode() {
      return this.size * 31 + Arrays.hashCode(this.bits);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder(this.size / 8 + this.size + 1);

      for(int i = 0; i < this.size; ++i) {
         // A space precedes each group of eight bits, the first included, then X marks a set bit
         // and . a clear one.
         if ((i & 7) == 0) {
            builder.append(' ');
         }

         builder.append((char)(this.get(i) ? 'X' : '.'));
      }

      return builder.toString();
   }

   // Leaves the storage unset; the caller assigns bits and size.
   public BitVector(int ignored) {
   }
}

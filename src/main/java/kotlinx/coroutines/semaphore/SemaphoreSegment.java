/*
 * Linked segment of SEGMENT_SIZE atomic slots that overwrites a cancelled waiter's slot with
 * CANCELLED and counts it. When the count reaches the size, the segment removes itself from its
 * list.
 */
package kotlinx.coroutines.semaphore;

import internal.LinkedSegment;
import internal.Marker;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import continuations.ExecutionContext;

public final class SemaphoreSegment extends LinkedSegment<SemaphoreSegment> {
   public final AtomicReferenceArray slots = new AtomicReferenceArray(SemaphoreConstants.SEGMENT_SIZE);
   /**
    * The count only grows. Cancelling the same index twice counts twice, so fewer distinct slots
    * can reach the threshold.
    */
   private final AtomicInteger cleanedSlots = new AtomicInteger();

   public SemaphoreSegment(long id, @Nullable SemaphoreSegment prev, int pointers) {
      super(id, prev, pointers);
   }

   @Override
   public final int getSize() {
      return SemaphoreConstants.SEGMENT_SIZE;
   }

   @Override
   public final void onCancelled(int index, @NotNull ExecutionContext context) {
      Marker cancelled = SemaphoreConstants.CANCELLED;
      // The slot is marked CANCELLED before remove(), which runs only once every slot is cleaned.
      // The index must be below SEGMENT_SIZE, or set throws.
      this.slots.set(index, cancelled);
      // With a size of 16, the 16th call reaches 16 and calls remove(). Later calls go past 16 and
      // never match again, so this path removes the segment at most once.
      if (this.cleanedSlots.incrementAndGet() == SemaphoreConstants.SEGMENT_SIZE) {
         this.remove();
      }
   }

   @Override
   @NotNull
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("SemaphoreSegment[id=");
      builder.append(this.id);
      builder.append(", hashCode=");
      builder.append(this.hashCode());
      builder.append(']');
      return builder.toString();
   }
}

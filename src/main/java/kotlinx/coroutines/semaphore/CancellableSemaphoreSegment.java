/*
 * Segment type that marks AbstractSemaphoreSegment as Cancellable, passing both counts through
 * unchanged.
 */
package kotlinx.coroutines.semaphore;

public final class CancellableSemaphoreSegment extends AbstractSemaphoreSegment implements Cancellable {
   public CancellableSemaphoreSegment(int permits, int acquires) {
      super(permits, acquires);
   }
}

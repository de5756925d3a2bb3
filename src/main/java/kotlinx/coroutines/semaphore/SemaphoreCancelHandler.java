/*
 * Cancellation callback that cancels its segment whatever the cause or context, then returns
 * NoOpProvider.INSTANCE.
 */
package kotlinx.coroutines.semaphore;

import func.TriCallback;

import core.NoOpProvider;

import continuations.ExecutionContext;

public final class SemaphoreCancelHandler implements TriCallback {
   public final AbstractSemaphoreSegment segment;

   public SemaphoreCancelHandler(AbstractSemaphoreSegment segment) {
      this.segment = segment;
   }

   @Override
   public final Object call(Object causeArg, Object unitArg, Object contextArg) {
      // The casts still run, so an argument of another non-null type throws ClassCastException
      // before the segment is cancelled.
      Throwable cause = (Throwable)causeArg;
      NoOpProvider unit = (NoOpProvider)unitArg;
      ExecutionContext context = (ExecutionContext)contextArg;

      segment.cancel();
      return NoOpProvider.INSTANCE;
   }
}

/*
 * Holds the shared NO_OWNER marker and a factory that creates SimpleMutex instances with false.
 */
package kotlinx.coroutines.semaphore;

import internal.Marker;

import org.jetbrains.annotations.NotNull;

public final class Mutexes {
   @NotNull
   public static final Marker NoOwner = new Marker("NO_OWNER");

   public static SimpleMutex newMutex() {
      return new SimpleMutex(false);
   }
}

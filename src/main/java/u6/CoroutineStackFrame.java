/*
 * Lets a frame report the frame that called it, or null, so frames form a chain that can be
 * walked.
 */
package u6;

import org.jetbrains.annotations.Nullable;

public interface CoroutineStackFrame {
    @Nullable
    CoroutineStackFrame getCallerFrame();
}

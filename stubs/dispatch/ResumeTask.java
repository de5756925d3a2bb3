// Stand-in for kotlinx-coroutines' internal resume task of the handler dispatcher, which the library keeps internal: only the members the app's R8-merged
// classes call, as they call them.
package dispatch;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The task a delayed wait posts on the dispatcher's handler: when it runs, the waiting
 * continuation resumes with Unit.
 */
public final class ResumeTask implements Runnable {
    public final Continuation<? super Unit> continuation;

    public ResumeTask(Continuation<? super Unit> continuation) {
        this.continuation = continuation;
    }

    @Override
    public void run() {
        continuation.resumeWith(Unit.INSTANCE);
    }
}

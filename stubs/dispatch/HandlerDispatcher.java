// Stand-in for kotlinx-coroutines' internal Android handler dispatcher, which the library keeps internal: only the members the app's R8-merged
// classes call, as they call them.
package dispatch;

import android.os.Handler;

/**
 * A dispatcher bound to a Handler: delayed resumes are posted on it, and a cancelled wait takes
 * its resume task back off the handler.
 */
public final class HandlerDispatcher {
    public final Handler handler;

    public HandlerDispatcher(Handler handler) {
        this.handler = handler;
    }
}

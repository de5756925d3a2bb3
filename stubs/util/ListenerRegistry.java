// Stand-in for media3's listener-set event (`ListenerSet.Event`, minified `util.ListenerRegistry.Callback`): only the members the app's R8-merged
// classes call, as they call them.
package util;

import androidx.media3.common.util.ListenerSet;

/** The player's listener set, as the merged listeners name it. */
public final class ListenerRegistry {
    private ListenerRegistry() {
    }

    /** An event sent to each registered listener of the player's listener set. */
    public interface Callback extends ListenerSet.Event<Object> {
        void onEvent(Object listener);

        @Override
        default void invoke(Object listener) {
            onEvent(listener);
        }
    }
}

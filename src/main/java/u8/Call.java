/*
 * Defines a cancellable, cloneable call for one request that runs asynchronously through a
 * Callback, together with a factory that turns requests into calls.
 */
package u8;

import org.jetbrains.annotations.NotNull;

public interface Call extends Cloneable {

    interface Factory {
        @NotNull
        y8.RealCall newCall(@NotNull Request request);
    }

    void cancel();

    void enqueue(@NotNull Callback callback);

    boolean isExecuted();

    @NotNull
    Request request();
}

/*
 * Lifecycle observer contract adding start, restart and dispose hooks.
 */
package app.request;

public interface RequestDelegate extends androidx.lifecycle.DefaultLifecycleObserver {
    void dispose();

    void restart();

    void start();
}

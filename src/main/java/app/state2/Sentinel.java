/*
 * Holds one shared instance that can serve as a unique marker value.
 */
package app.state2;

import org.jetbrains.annotations.NotNull;

public final class Sentinel {

    @NotNull
    public static final Sentinel INSTANCE = new Sentinel();
}

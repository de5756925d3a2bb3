/*
 * Holds one shared INSTANCE and declares no state or behavior of its own.
 */
package app.http2;

import org.jetbrains.annotations.NotNull;

public final class DefaultSettings {
    @NotNull
    public static final DefaultSettings INSTANCE = new DefaultSettings();
}

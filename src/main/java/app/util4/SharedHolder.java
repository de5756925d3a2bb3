/*
 * Holds one SharedInstance created at class load and shared through this static field.
 */
package app.util4;

import common.SharedInstance;

import org.jetbrains.annotations.NotNull;

public final class SharedHolder {
    @NotNull
    public static final SharedInstance instance = new SharedInstance();
}

/*
 * Contract for anything that can report its non-null D_2 type.
 */
package app.model.typed;

import H7.D_2;

import org.jetbrains.annotations.NotNull;

public interface Typed {
    public @NotNull D_2 getType();
}

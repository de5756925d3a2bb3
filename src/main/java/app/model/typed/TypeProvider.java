/*
 * A Typed value that also reports a non-null declared D_2 type.
 */
package app.model.typed;

import H7.D_2;

import org.jetbrains.annotations.NotNull;

public interface TypeProvider
extends Typed {
    public @NotNull D_2 getDeclaredType();
}

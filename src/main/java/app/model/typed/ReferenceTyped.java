/*
 * A Typed value that also supplies a non-null e_2 scope.
 */
package app.model.typed;

import R6.e_2;

import org.jetbrains.annotations.NotNull;

public interface ReferenceTyped
extends Typed {
    public @NotNull e_2 getScope();
}

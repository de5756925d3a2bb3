/*
 * A Typed value that may also expose an f_2 descriptor, which can be null.
 */
package app.model.typed;

import q7.f_2;

import org.jetbrains.annotations.Nullable;

public interface NullableValueTyped
extends Typed {
    public @Nullable f_2 getDescriptor();
}

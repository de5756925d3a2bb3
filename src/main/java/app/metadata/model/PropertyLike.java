/*
 * A value declaration with a TypeHolder type and a varargs flag.
 */
package app.metadata.model;

import org.jetbrains.annotations.NotNull;

public interface PropertyLike extends ValueDescriptor {

    @NotNull
    TypeHolder getType();

    boolean isVarargs();
}

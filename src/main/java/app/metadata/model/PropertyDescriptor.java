/*
 * A value declaration whose type is given as a TypeHolder.
 */
package app.metadata.model;

import org.jetbrains.annotations.NotNull;

public interface PropertyDescriptor extends ValueDescriptor {

    @NotNull
    TypeHolder getType();
}

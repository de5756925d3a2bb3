/*
 * A named declaration carrying an untyped constant value that may be null.
 */
package app.metadata.model;

import org.jetbrains.annotations.Nullable;

public interface ConstantValue extends NamedDeclaration{
    @Nullable
    Object getValue();
}

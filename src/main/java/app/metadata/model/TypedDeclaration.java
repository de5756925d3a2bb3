/*
 * A type holder whose type information comes as non-null Metadata.
 */
package app.metadata.model;

import app.metadata.types.Metadata;

import org.jetbrains.annotations.NotNull;

public interface TypedDeclaration extends TypeHolder {
    @NotNull
    Metadata getTypeInfo();
}

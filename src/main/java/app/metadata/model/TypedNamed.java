/*
 * A named declaration, its name possibly null, carrying non-null type Metadata.
 */
package app.metadata.model;

import app.metadata.types.Metadata;

import org.jetbrains.annotations.NotNull;

public interface TypedNamed extends NamedDeclaration {

    @NotNull
    Metadata getTypeInfo();
}

/*
 * Joins the annotation, modality and naming views and adds a non-null TypeRef of bounds.
 */
package app.metadata.model;

import app.metadata.types.TypeRef;

import org.jetbrains.annotations.NotNull;

public interface ValueDescriptor extends Annotated, ModalDescriptor, Named {

    @NotNull
    TypeRef getBounds();
}

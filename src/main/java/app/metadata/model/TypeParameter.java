/*
 * A classifier whose upper bounds are given as TypeProjection entries.
 */
package app.metadata.model;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public interface TypeParameter extends Classifier{

    @NotNull
    Collection<TypeProjection> getUpperBounds();
}

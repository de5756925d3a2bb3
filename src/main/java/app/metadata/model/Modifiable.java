/*
 * An annotated declaration that reports the ClassId of its container and takes an origin Callback
 * through a setter.
 */
package app.metadata.model;

import app.func.Callback;
import app.metadata.names.ClassId;

import org.jetbrains.annotations.NotNull;

public interface Modifiable extends Annotated, Declaration {

    @NotNull
    ClassId getContainerRef();

    @NotNull
    void setOrigin(@NotNull Callback origin);
}

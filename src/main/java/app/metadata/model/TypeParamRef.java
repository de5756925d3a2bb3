/*
 * An annotated parameter reference with a nullable name, a reified flag and a TypeHolder type;
 * FunctionLike uses it for value parameters.
 */
package app.metadata.model;

import app.metadata.names.SimpleName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TypeParamRef extends Annotated {

    boolean isReified();

    @Nullable
    SimpleName getName();

    @NotNull
    TypeHolder getType();
}

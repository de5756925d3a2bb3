/*
 * Describes a function-like value declaration with type arguments, parameter references,
 * return-type Metadata and a suspend flag.
 */
package app.metadata.model;

import app.metadata.types.Metadata;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface FunctionLike extends ValueDescriptor, Generic {

    @NotNull
    List<TypeParamRef> getValueParameters();

    @NotNull
    Metadata getReturnType();

    boolean isSuspend();
}

/*
 * Describes a callable declaration by an optional receiver expression, a raw list of arguments and
 * an optional reference to its return type.
 */
package app.metadata.model;

import java.util.ArrayList;

import app.metadata.types.TypeRef;
import app.metadata.names.Expression;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CallableDescriptor extends Declaration {

    @Nullable
    Expression getReceiverType();

    @NotNull
    ArrayList getArguments();

    @Nullable
    TypeRef getReturnTypeRef();
}

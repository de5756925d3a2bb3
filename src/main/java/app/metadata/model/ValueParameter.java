/*
 * Carries both the inherited nullable name and a separate nullable parameter name, plus an
 * optional default-value Expression.
 */
package app.metadata.model;

import app.metadata.names.Expression;
import app.metadata.names.SimpleName;

import org.jetbrains.annotations.Nullable;

public interface ValueParameter extends NamedDeclaration{
    @Nullable
    SimpleName getParamName();
    @Nullable
    Expression getDefaultValue();
}

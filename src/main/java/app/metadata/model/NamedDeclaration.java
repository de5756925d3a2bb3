/*
 * Root for named items; the SimpleName may be null, so callers must check it.
 */
package app.metadata.model;

import app.metadata.names.SimpleName;

import org.jetbrains.annotations.Nullable;

public interface NamedDeclaration {
    @Nullable
    SimpleName getName();
}

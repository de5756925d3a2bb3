/*
 * Unlike NamedDeclaration, its SimpleName is declared non-null here.
 */
package app.metadata.model;

import app.metadata.names.SimpleName;

import org.jetbrains.annotations.NotNull;

public interface Named extends Declaration {

    @NotNull
    SimpleName getName();
}

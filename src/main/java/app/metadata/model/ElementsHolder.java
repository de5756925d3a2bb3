/*
 * A named declaration exposing its elements as a raw list declared non-null.
 */
package app.metadata.model;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface ElementsHolder extends NamedDeclaration {

    @NotNull
    ArrayList getElements();
}

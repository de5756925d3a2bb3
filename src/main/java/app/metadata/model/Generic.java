/*
 * A declaration exposing its type arguments as a raw list declared non-null.
 */
package app.metadata.model;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface Generic extends Declaration {
    @NotNull
    ArrayList getTypeArgs();
}

/*
 * A generic value declaration exposing its parameters as TypeParamRef entries.
 */
package app.metadata.model;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ParameterizedClassifier extends ValueDescriptor, Generic {

    @NotNull
    List<TypeParamRef> getParameters();
}
